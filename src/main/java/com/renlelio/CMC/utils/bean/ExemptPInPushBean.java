/*
 * Holds a pushed message: the app's handling status code and description, plus a nested body
 * carrying a key, a challenge value and that challenge's signature. It has plain getters and
 * setters only, with no checks.
 */
package com.renlelio.CMC.utils.bean;

public class ExemptPInPushBean {

    /**
     * app处理结果码
     */
    private String appHandleStatus;
    /**
     * app处理结果描述
     */
    private String appHandleMessage;

    /**
     * Null until setBody is called; getBody returns the stored reference, not a copy.
     */
    private BodyPushBean body;

    public String getAppHandleMessage() {
        return appHandleMessage;
    }

    public String getAppHandleStatus() {
        return appHandleStatus;
    }

    public BodyPushBean getBody() {
        return body;
    }

    public void setAppHandleMessage(String appHandleMessage) {
        this.appHandleMessage = appHandleMessage;
    }

    public void setAppHandleStatus(String appHandleStatus) {
        this.appHandleStatus = appHandleStatus;
    }

    public void setBody(BodyPushBean body) {
        this.body = body;
    }

    public static class BodyPushBean {
        /**
         * Key string that travels with the challenge; its format is not checked here.
         */
        private String key;
        /**
         * 挑战值
         */
        private String inData;
        /**
         * 挑战值签名值
         */
        private String signData;

        public String getInData() {
            return inData;
        }

        public String getKey() {
            return key;
        }

        public String getSignData() {
            return signData;
        }

        public void setInData(String inData) {
            this.inData = inData;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }
    }
}
