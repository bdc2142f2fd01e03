/*
 * Generic shape of every paged reply: code and msg beside a data page P, whose Page type holds the
 * page numbers and the row list.
 */
package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

/**
 * 分页接口的回复：data 是一页
 */
public class PageBean<P extends PageBean.Page<?>> {
    private int code;
    private String msg;
    /**
     * P is bounded by Page, so getData returns the subclass's own page type without casts.
     */
    private P data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public P getData() {
        return data;
    }

    /**
     * 一页：当前页码、最后一页的页码和这一页的条目
     */
    public static class Page<T> {
        private int current_page;
        private int last_page;
        private List<T> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<T> getData() {
            return data;
        }
    }
}
