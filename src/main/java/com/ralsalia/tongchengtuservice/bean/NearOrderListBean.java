package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

/**
 * 附近订单（分页）
 */
public class NearOrderListBean {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int current_page;
        private int last_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int order_id;
            private int type;
            private String type_text;
            private String commodity_type;
            private String amount;
            private String gratuity;
            private String product_total;
            private String start_address;
            private String end_address;
            private String start_time;
            private String create_time;

            public int getOrder_id() {
                return order_id;
            }

            public int getType() {
                return type;
            }

            public String getType_text() {
                return type_text;
            }

            public String getCommodity_type() {
                return commodity_type;
            }

            public String getAmount() {
                return amount;
            }

            public String getGratuity() {
                return gratuity;
            }

            public String getProduct_total() {
                return product_total;
            }

            public String getStart_address() {
                return start_address;
            }

            public String getEnd_address() {
                return end_address;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
