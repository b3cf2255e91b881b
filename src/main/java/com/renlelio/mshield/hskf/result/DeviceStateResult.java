package com.renlelio.mshield.hskf.result;

/**
 * The state of a device.
 */
public class DeviceStateResult extends HskfResult {

    /**
     * There is a setter only, so readers of this result see just the result code.
     */
    private Integer state;

    public void setState(Integer state) {
        this.state = state;
    }
}
