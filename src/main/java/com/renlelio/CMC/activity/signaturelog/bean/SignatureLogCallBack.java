/*
 * Holds one signature log record: application and business system, certificate details, original
 * and signed data, the signature result, audit and PIN-free flags, and the log details form. It
 * can be passed between components as a Parcelable. writeToParcel and the Parcel constructor both
 * walk the same sequence of 17 values, sixteen strings plus the int pinId in eleventh place, so
 * any new field must be added at the same position in both.
 */
package com.renlelio.CMC.activity.signaturelog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignatureLogCallBack implements Parcelable {
    /**
     * Every string field starts as "", so getters on an object built with the no-argument
     * constructor return empty strings rather than null.
     */
    private String appName = "";    //应用名称
    private String appSystemId = "";//业务系统ID
    private String avoidPinData = "";   //免PIN签名原文
    private String certAlg = "";    //证书算法
    private String certDn = "";     //证书DN
    private String certSn = "";     //证书序列号
    private String comment = "";      //备注
    private String isAudit = "";      //是否需要审核
    private String isAvoidCode = "";  //是否免PIN
    private String logDetails = "";   //日志详情表单
    /**
     * The only non-string field; it is 0 until set and is written with writeInt rather than
     * writeString.
     */
    private int pinId;      //ID
    private String planText = "";     //原文
    private String scanType = "";     //扫描类型
    private String signData = "";     //待签名数据
    private String signResult = "";   //签名结果

    private String userId = "";       //用户ID
    private String algType = "";      //密码算法

    /**
     * Leaves every string at "" and pinId at 0 for callers that fill the record through setters.
     */
    public SignatureLogCallBack() {

    }

    public String getAlgType() {
        return algType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSystemId() {
        return appSystemId;
    }

    public String getAvoidPinData() {
        return avoidPinData;
    }

    public String getCertAlg() {
        return certAlg;
    }

    public String getCertDn() {
        return certDn;
    }

    public String getCertSn() {
        return certSn;
    }

    public String getComment() {
        return comment;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public String getIsAvoidCode() {
        return isAvoidCode;
    }

    public String getLogDetails() {
        return logDetails;
    }

    public int getPinId() {
        return pinId;
    }

    public String getPlanText() {
        return planText;
    }

    public String getScanType() {
        return scanType;
    }

    public String getSignData() {
        return signData;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlgType(String algType) {
        this.algType = algType;
    }

    /**
     * Setters store whatever they receive, including null, replacing the "" default.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSystemId(String appSystemId) {
        this.appSystemId = appSystemId;
    }

    public void setAvoidPinData(String avoidPinData) {
        this.avoidPinData = avoidPinData;
    }

    public void setCertAlg(String certAlg) {
        this.certAlg = certAlg;
    }

    public void setCertDn(String certDn) {
        this.certDn = certDn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsAvoidCode(String isAvoidCode) {
        this.isAvoidCode = isAvoidCode;
    }

    public void setLogDetails(String logDetails) {
        this.logDetails = logDetails;
    }

    public void setPinId(int pinId) {
        this.pinId = pinId;
    }

    public void setPlanText(String planText) {
        this.planText = planText;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in declaration order, with algType last because it is declared last.
        dest.writeString(appName);
        dest.writeString(appSystemId);
        dest.writeString(avoidPinData);
        dest.writeString(certAlg);
        dest.writeString(certDn);
        dest.writeString(certSn);
        dest.writeString(comment);
        dest.writeString(isAudit);
        dest.writeString(isAvoidCode);
        dest.writeString(logDetails);
        // pinId sits between logDetails and planText, so the reader must call readInt at exactly
        // this position; reading it as a string would misalign every following value.
        dest.writeInt(pinId);
        dest.writeString(planText);
        dest.writeString(scanType);
        dest.writeString(signData);
        dest.writeString(signResult);
        dest.writeString(userId);
        // The Parcel constructor reads algType last as well; anything appended after it must be
        // appended on both sides.
        dest.writeString(algType);
    }

    /**
     * Android locates this static field to rebuild records from a Parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<SignatureLogCallBack> CREATOR = new Creator<SignatureLogCallBack>() {
        @Override
        public SignatureLogCallBack createFromParcel(Parcel in) {
            return new SignatureLogCallBack(in);
        }

        @Override
        public SignatureLogCallBack[] newArray(int size) {
            return new SignatureLogCallBack[size];
        }
    };

    /**
     * Unlike the no-argument constructor, this one does not keep the "" defaults: each field takes
     * whatever readString returns, which is null if null was written.
     */
    public SignatureLogCallBack(Parcel parcel) {
        appName = parcel.readString();
        appSystemId = parcel.readString();
        avoidPinData = parcel.readString();
        certAlg = parcel.readString();
        certDn = parcel.readString();
        certSn = parcel.readString();
        comment = parcel.readString();
        isAudit = parcel.readString();
        isAvoidCode = parcel.readString();
        logDetails = parcel.readString();
        pinId = parcel.readInt();
        planText = parcel.readString();
        scanType = parcel.readString();
        signData = parcel.readString();
        signResult = parcel.readString();
        userId = parcel.readString();
        algType = parcel.readString();
    }
}
