/*
 * One page of profit records, wrapped by PageBean and Page like the other paged beans. ProfitPage
 * loads it, and each row names the user and run sides with portraits, a reward note and content.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 收益列表（分页）
 */
public class ProfitListBean extends PageBean<ProfitListBean.DataBeanX> {

    public static class DataBeanX extends PageBean.Page<ProfitListBean.DataBeanX.DataBean> {

        public static class DataBean {
            /**
             * user_type is a String here, though GoodFriendListBean declares it int; Gson reads a
             * JSON number into a String field as its text.
             */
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
