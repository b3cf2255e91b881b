/*
 * Adds the maximum retry count and a default-PIN flag to the inherited retries left. Only setters
 * are declared for both fields.
 */
package com.renlelio.mshield.hskf.result;

/**
 * A PIN's retry state.
 */
public class HskfPinInfoResult extends HskfBaseResult {

    private Integer maxRetryCount;
    private boolean defaultPin;

    public void setMaxRetryCount(Integer maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setDefaultPin(boolean defaultPin) {
        this.defaultPin = defaultPin;
    }
}
