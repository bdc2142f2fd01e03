/*
 * One page of messages: PageBean wraps the page, and Page carries current_page, last_page and the
 * rows. Each row is a title, content and creation time string, and MsgPage loads it through load.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 我的消息（分页）
 */
public class MsgBean extends PageBean<MsgBean.DataBeanX> {

    public static class DataBeanX extends PageBean.Page<MsgBean.DataBeanX.DataBean> {

        public static class DataBean {
            private String title;
            private String content;
            private String create_time;

            public String getTitle() {
                return title;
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
