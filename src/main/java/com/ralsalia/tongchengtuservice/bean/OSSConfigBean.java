/*
 * Holds an upload configuration reply: code, msg, and a data object with a bucket, an endpoint and
 * an access key id and secret, all kept as strings.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 阿里云 OSS 上传配置
 */
public class OSSConfigBean {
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
        private String bucket;
        private String endpoint;
        /**
         * accessKeyId and accessKeySecret are filled from JSON keys with the same camel-case
         * names.
         */
        private String accessKeyId;
        private String accessKeySecret;

        public String getBucket() {
            return bucket;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }
    }
}
