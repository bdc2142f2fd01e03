package com.ralsalia.tongchengtuservice.bean;

import java.util.List;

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

        public static class ListBean {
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
                private int log_type;
                private String amount_text;
                private String create_time_text;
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
