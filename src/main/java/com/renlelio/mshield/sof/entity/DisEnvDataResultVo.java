package com.renlelio.mshield.sof.entity;

/**
 * The result of opening a digital envelope: the plain data.
 */
public class DisEnvDataResultVo extends MKeyResultVo {

    /**
     * Null until setData is called; check the inherited result code first.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
