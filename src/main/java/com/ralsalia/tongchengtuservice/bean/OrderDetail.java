/*
 * Holds one order's full detail reply: code, msg and a DataBean with addresses, coordinates,
 * contacts, money strings, a picture list and a fee breakdown list. Every level, including the
 * nested fee row, implements Serializable. Gson fills the lists with ArrayList, which is
 * Serializable too, so the whole object graph can be serialized.
 */
package com.ralsalia.tongchengtuservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情，整个对象放进 Fragment 的参数里，所以各层都要 Serializable
 */
public class OrderDetail implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes a default one from the class shape. Adding
     * or removing fields changes it, for this class and for each nested one.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int order_id;
        private String order_sn;
        private int type;
        private String type_text;
        /**
         * status and buy_type are raw ints with no text labels here, unlike type, which has
         * type_text.
         */
        private int status;
        private int buy_type;
        private String commodity_type;
        private String start_address;
        /**
         * Latitude and longitude come as strings, so any map or distance use must parse them, e.g.
         * "30.5" to 30.5.
         */
        private String start_latitude;
        private String start_longitude;
        private String start_name;
        private String start_phone;
        private String start_time;
        private String end_address;
        private String end_latitude;
        private String end_longitude;
        private String end_name;
        private String end_phone;
        /**
         * duration, amount, gratuity and mileage are also strings, kept exactly as the server
         * sends them.
         */
        private String duration;
        private String amount;
        private String gratuity;
        private String mileage;
        private String remarks;
        private String create_time;
        /**
         * picture is a list of strings; Gson leaves it null when the key is absent from the JSON.
         */
        private List<String> picture;
        /**
         * This ExplainBean is the nested fee-row class below, not the top-level bean.ExplainBean,
         * because the nested name shadows it inside DataBean.
         */
        private List<ExplainBean> explain;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public int getStatus() {
            return status;
        }

        public int getBuy_type() {
            return buy_type;
        }

        public String getCommodity_type() {
            return commodity_type;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_latitude() {
            return start_latitude;
        }

        public String getStart_longitude() {
            return start_longitude;
        }

        public String getStart_name() {
            return start_name;
        }

        public String getStart_phone() {
            return start_phone;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_latitude() {
            return end_latitude;
        }

        public String getEnd_longitude() {
            return end_longitude;
        }

        public String getEnd_name() {
            return end_name;
        }

        public String getEnd_phone() {
            return end_phone;
        }

        public String getDuration() {
            return duration;
        }

        public String getAmount() {
            return amount;
        }

        public String getGratuity() {
            return gratuity;
        }

        public String getMileage() {
            return mileage;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getPicture() {
            return picture;
        }

        public List<ExplainBean> getExplain() {
            return explain;
        }

        /**
         * 费用明细的一行
         */
        public static class ExplainBean implements Serializable {
            /**
             * detail and price are both strings, one pair per fee row.
             */
            private String detail;
            private String price;

            public String getDetail() {
                return detail;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
