package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

/**
 * 收益列表（分页）
 */
public class ProfitListBean {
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
            private String user_type;
            private String user;
            private String user_portrait;
            private String run;
            private String run_portrait;
            private String reward_notes;
            private String content;
            private String create_time;

            public String getUser_type() {
                return user_type;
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

            public String getReward_notes() {
                return reward_notes;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
