/*
 * Holds the wallet reply: code, msg, and a data object with a balance string and a list page. The
 * page sits one level below data, so it extends Page directly instead of going through PageBean.
 * WalletPage reads the page numbers from data.list.
 */
package com.ralsalia.tongchengtuservice.bean;

/**
 * 钱包：余额和分页的流水
 */
public class WalletDetail {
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
        private String balance;
        private ListBean list;

        public String getBalance() {
            return balance;
        }

        public ListBean getList() {
            return list;
        }

        public static class ListBean extends PageBean.Page<WalletDetail.DataBeanX.ListBean.DataBean> {

            public static class DataBean {
                private int log_type;
                private String amount_text;
                private String create_time_text;
                /**
                 * Each row carries its own balance string, next to the top-level balance in
                 * DataBeanX.
                 */
                private String balance;

                public int getLog_type() {
                    return log_type;
                }

                public String getAmount_text() {
                    return amount_text;
                }

                public String getCreate_time_text() {
                    return create_time_text;
                }

                public String getBalance() {
                    return balance;
                }
            }
        }
    }
}
