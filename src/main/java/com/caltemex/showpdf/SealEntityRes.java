package com.caltemex.showpdf;

/**
 * Carries the outcome of a sign call: a code, the signature result, a certificate and a message.
 * The no-argument constructor leaves code at 0, which equals SUCCESS, so a failure must be set
 * explicitly with FAIL or another code.
 */
public class SealEntityRes {
    private int code;
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    private String msg;
    private String signRes;
    private String cert;

    public SealEntityRes(){
    }

    public String getCert() {
        return cert;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSignRes() {
        return signRes;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSignRes(String signRes) {
        this.signRes = signRes;
    }

    public SealEntityRes(int code, String signRes, String cert, String msg) {
        this.code = code;
        this.signRes = signRes;
        this.cert = cert;
        this.msg = msg;
    }
}
