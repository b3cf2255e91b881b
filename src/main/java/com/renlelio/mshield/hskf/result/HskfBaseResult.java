package com.renlelio.mshield.hskf.result;

/**
 * A PIN call's result with the retries left.
 */
public class HskfBaseResult extends HskfResult {

    /**
     * Null until set, so unboxing getRetryCount() into an int throws NullPointerException.
     */
    private Integer retryCount;

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }
}
