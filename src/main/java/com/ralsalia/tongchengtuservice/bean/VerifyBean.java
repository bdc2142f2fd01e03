package com.ralsalia.tongchengtuservice.bean;

/**
 * 只有 code 和 msg 的回复
 */
public class VerifyBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
