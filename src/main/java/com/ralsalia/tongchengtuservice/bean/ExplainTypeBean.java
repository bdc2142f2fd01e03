/*
 * Holds the whole explanation list in one reply: code, msg and a plain list of title and id pairs.
 * NotePage feeds the list to its adapter as a single, final page.
 */
package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

/**
 * 说明类型列表（不分页）
 */
public class ExplainTypeBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int explain_id;

        public String getTitle() {
            return title;
        }

        public int getExplain_id() {
            return explain_id;
        }
    }
}
