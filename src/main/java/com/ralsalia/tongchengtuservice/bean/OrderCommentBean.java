/*
 * One page of order reviews, wrapped by PageBean and Page like the other paged beans. CommentPage
 * loads it, and each row pairs an order's type, status text, addresses and end contact with its
 * score.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 评价列表（分页）
 */
public class OrderCommentBean extends PageBean<OrderCommentBean.DataBeanX> {

    public static class DataBeanX extends PageBean.Page<OrderCommentBean.DataBeanX.DataBean> {

        public static class DataBean {
            /**
             * order_id is the numeric order key; this row carries no order number string and no
             * amounts.
             */
            private int order_id;
            private int type;
            private String type_text;
            private String status_text;
            /**
             * score is an int, so a fractional value in the JSON would fail to parse into it.
             */
            private int score;
            private String start_address;
            private String end_address;
            private String end_name;
            private String end_phone;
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

            public String getStatus_text() {
                return status_text;
            }

            public int getScore() {
                return score;
            }

            public String getStart_address() {
                return start_address;
            }

            public String getEnd_address() {
                return end_address;
            }

            public String getEnd_name() {
                return end_name;
            }

            public String getEnd_phone() {
                return end_phone;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
