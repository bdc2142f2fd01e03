/*
 * Holds one explanation reply: a numeric code, a message, and a data object with a title and
 * content. NotePage shows these in a dialog only when code is 1.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 一条说明
 */
public class ExplainBean {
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

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
