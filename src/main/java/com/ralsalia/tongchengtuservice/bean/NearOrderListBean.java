/*
 * One page of nearby orders, built from PageBean and Page like the other paged beans. Each row
 * carries type, addresses, money strings and times, but no order number, status or end contact,
 * which MyOrderListBean rows do have.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 附近订单（分页）
 */
public class NearOrderListBean extends PageBean<NearOrderListBean.DataBeanX> {

    public static class DataBeanX extends PageBean.Page<NearOrderListBean.DataBeanX.DataBean> {

        public static class DataBean {
            /**
             * NearOrderPage turns this int into a decimal string, e.g. 57 becomes "57", and posts
             * it as order_id to runOrderReceipt.
             */
            private int order_id;
            /**
             * type is numeric; type_text is its display label.
             */
            private int type;
            private String type_text;
            private String commodity_type;
            private String amount;
            private String gratuity;
            private String product_total;
            private String start_address;
            private String end_address;
            /**
             * start_time and create_time are kept as server strings, not parsed dates.
             */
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
