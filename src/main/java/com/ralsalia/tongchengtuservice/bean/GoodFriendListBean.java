package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

/**
 * 好友列表（分页）
 */
public class GoodFriendListBean {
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
