package com.renlelio.CMC.activity.baseActivityMvp.bean;

/**
 * The server's reply to every CertApi request: a result code (0 is success), its message and the
 * data, which each screen reads as its own bean.
 */
public class GmcUserBackBean {
    private int resultCode;
    private String resultMessage;
    /**
     * Declared as Object, so Gson gives maps here. Screens turn it into their own bean with a
     * toJson and fromJson round trip.
     */
    private Object data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public Object getData() {
        return data;
    }
}
