package com.renlelio.CMC.activity.Authentication.bean;

/**
 * Reply of the real-name calls: the open API answers with code and description, the app's server
 * with resultCode and resultMessage; data is read as DataBean.
 */
public class RealNameCallBack {
    /**
     * A reply fills only one pair. The other pair reads 0 and null, so check the pair the called
     * server uses.
     */
    private int code;
    private String description;
    private int resultCode;
    private String resultMessage;
    /**
     * Declared as Object, so Gson gives maps and lists here. Reading DataBean takes a second
     * toJson and fromJson pass.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public Object getData() {
        return data;
    }

    public static class DataBean {
        private String verifyId;
        private String aliveRandomNumber;
        private String orderId;
        private String tencentUrl;

        public String getVerifyId() {
            return verifyId;
        }

        public String getAliveRandomNumber() {
            return aliveRandomNumber;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTencentUrl() {
            return tencentUrl;
        }
    }
}
