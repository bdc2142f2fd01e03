/*
 * Describes one page of the friends list. PageBean supplies code, msg and data, Page supplies
 * current_page, last_page and the row list, and DataBean is one row. GoodFriendPage passes the
 * reply to load, which reads all three levels.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 好友列表（分页）
 */
public class GoodFriendListBean extends PageBean<GoodFriendListBean.DataBeanX> {

    public static class DataBeanX extends PageBean.Page<GoodFriendListBean.DataBeanX.DataBean> {

        public static class DataBean {
            /**
             * Numeric user type, sent alongside its display text in user_type_text.
             */
            private int user_type;
            private String user_type_text;
            private String user;
            private String user_portrait;
            private String run;
            private String run_portrait;
            private String create_time;

            public int getUser_type() {
                return user_type;
            }

            public String getUser_type_text() {
                return user_type_text;
            }

            public String getUser() {
                return user;
            }

            public String getUser_portrait() {
                return user_portrait;
            }

            public String getRun() {
                return run;
            }

            public String getRun_portrait() {
                return run_portrait;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
