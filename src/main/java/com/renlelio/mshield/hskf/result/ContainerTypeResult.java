package com.renlelio.mshield.hskf.result;

/**
 * A container's type: 1 RSA, 2 SM2, 3 SM2 threshold.
 */
public class ContainerTypeResult extends HskfResult {

    /**
     * Stays null until setContainerType runs, and unboxing it to int then throws.
     */
    private Integer containerType;

    public Integer getContainerType() {
        return containerType;
    }

    public void setContainerType(Integer containerType) {
        this.containerType = containerType;
    }
}
