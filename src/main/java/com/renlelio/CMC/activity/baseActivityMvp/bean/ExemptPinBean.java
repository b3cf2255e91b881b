/*
 * Carries a set of strings: a time window (startTime, endTime, timeLength), an isOpen flag, a
 * login name, a secret key, an RSA and an SM2 certificate slot each with its certificate, serial
 * number and container name, and one more containerName. writeToParcel writes all thirteen strings
 * in one sequence, the Parcel constructor reads them back in the same sequence, and CREATOR links
 * the two. Every field is a String, so nulls pass through the Parcel unchanged and no presence
 * markers are needed.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only declared constructor takes a Parcel, so Java supplies no implicit no-argument
 * constructor for this class.
 */
public class ExemptPinBean implements Parcelable {

    private String endTime;
    private String loginName;
    private String rsaCert;
    private String rsaCertSn;
    private String sm2Cert;
    private String sm2CertSn;
    private String startTime;
    /**
     * timeLength and isOpen are held as strings, not as a number or a boolean. Their format is
     * whatever the setter or the Parcel supplied, and nothing here checks it.
     */
    private String timeLength;
    /**
     * Held apart from sm2ContainerName and rsaContainerName; each of the three has its own getter
     * and setter.
     */
    private String containerName;
    private String isOpen;
    private String secretKey;
    private String sm2ContainerName;
    private String rsaContainerName;

    /**
     * Reads in the same sequence writeToParcel writes, endTime first and rsaContainerName last.
     * Adding a field means placing it at the same position in both methods.
     */
    public ExemptPinBean(Parcel in) {
        endTime = in.readString();
        loginName = in.readString();
        rsaCert = in.readString();
        rsaCertSn = in.readString();
        sm2Cert = in.readString();
        sm2CertSn = in.readString();
        startTime = in.readString();
        timeLength = in.readString();
        containerName = in.readString();
        isOpen = in.readString();
        secretKey = in.readString();
        sm2ContainerName = in.readString();
        rsaContainerName = in.readString();
    }

    /**
     * Android calls this to rebuild an ExemptPinBean from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ExemptPinBean> CREATOR = new Creator<ExemptPinBean>() {
        @Override
        public ExemptPinBean createFromParcel(Parcel in) {
            return new ExemptPinBean(in);
        }

        @Override
        public ExemptPinBean[] newArray(int size) {
            return new ExemptPinBean[size];
        }
    };

    public String getContainerName() {
        return containerName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getRsaCert() {
        return rsaCert;
    }

    public String getRsaCertSn() {
        return rsaCertSn;
    }

    public String getRsaContainerName() {
        return rsaContainerName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSm2Cert() {
        return sm2Cert;
    }

    public String getSm2CertSn() {
        return sm2CertSn;
    }

    public String getSm2ContainerName() {
        return sm2ContainerName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRsaCert(String rsaCert) {
        this.rsaCert = rsaCert;
    }

    public void setRsaCertSn(String rsaCertSn) {
        this.rsaCertSn = rsaCertSn;
    }

    public void setRsaContainerName(String rsaContainerName) {
        this.rsaContainerName = rsaContainerName;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSm2Cert(String sm2Cert) {
        this.sm2Cert = sm2Cert;
    }

    public void setSm2CertSn(String sm2CertSn) {
        this.sm2CertSn = sm2CertSn;
    }

    public void setSm2ContainerName(String sm2ContainerName) {
        this.sm2ContainerName = sm2ContainerName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence must match the Parcel constructor read for read. For example, swapping
     * sm2ContainerName and rsaContainerName only here would swap those two values after a round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endTime);
        dest.writeString(loginName);
        dest.writeString(rsaCert);
        dest.writeString(rsaCertSn);
        dest.writeString(sm2Cert);
        dest.writeString(sm2CertSn);
        dest.writeString(startTime);
        dest.writeString(timeLength);
        dest.writeString(containerName);
        dest.writeString(isOpen);
        dest.writeString(secretKey);
        dest.writeString(sm2ContainerName);
        dest.writeString(rsaContainerName);
    }
}
