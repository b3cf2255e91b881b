package com.renlelio.mshield.sof.entity;

/**
 * The result of generating a key pair and its certificate request (Base64 PKCS#10).
 */
public class GenCSRResultVo extends MKeyResultVo {

    /**
     * Null until setCsr is called; check the inherited result code first.
     */
    private String csr;

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }
}
