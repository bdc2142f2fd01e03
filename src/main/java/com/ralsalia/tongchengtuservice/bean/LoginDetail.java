/*
 * Holds the login reply. On code 1, LoginActivity writes the whole object as Gson JSON into MMKV,
 * so renaming a field changes its stored key and older saved JSON no longer fills it.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 登录结果，本地以 Gson JSON 保存
 */
public class LoginDetail {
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
        private int run_id;
        private String token;

        public int getRun_id() {
            return run_id;
        }

        public String getToken() {
            return token;
        }
    }
}
