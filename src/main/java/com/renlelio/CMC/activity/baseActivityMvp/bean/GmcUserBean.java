/*
 * Gathers many request parameters into one mutable object: identity and login data, contact
 * details, client and version info, SMS fields, certificate application fields, signing and
 * algorithm values, and keys. Fields that are never set stay null, except templateId, which stays
 * 0. The class implements Parcelable, and writeToParcel and the Parcel constructor must list the
 * values in the same order and with the same types, because a Parcel stores no field names. It
 * also implements GmcUserinfo, whose body declares no methods.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * app接口post请求参数实体类
 */

public class GmcUserBean implements Parcelable, GmcUserinfo {
    private String userName;// 用户名称
    private String identityType;//类型
    private String identityNum;//证件号
    private String loginName;//登录名称
    private String loginPassword;//密码
    private String clientNum;
    private String mobilePhone;//手机号码
    private String email;//邮箱
    private String dateNum;
    private String isAgree;//是否同意
    private String osType;//客户端类型
    private String version;//产品版本
    private String token;
    private String data;
    private String phone;
    private String smsType;
    private String code;
    /**
     * Held by reference: setCertSNs stores the caller's array and getCertSNs returns that same
     * array, so changing an element from outside changes the bean.
     */
    private String[] certSNs;//证书SN 数组
    private String applyId;//申请号
    private String certType;//证书类型
    /**
     * The only int field; it defaults to 0 when no template has been set, and it is parcelled with
     * writeInt rather than writeString.
     */
    private int templateId;//证书模板ID
    private String operationType;//操作类型
    /**
     * certSN and certSn are two independent fields with their own getters and setters; setting one
     * leaves the other unchanged, so callers must use the name the request expects.
     */
    private String certSN;//证书SN
    private String certSn;//证书SN
    private String operationSign;
    private String certRequest;//证书请求
    private String reqsn;
    private String signData;
    private String algorithms;
    private String type;
    private String cert;
    private String containerName;
    private String terminalId;
    private String userUid;
    private String rsaCertSn;
    private String sm2CertSn;
    private String timeLength;
    private String isOpen;
    private String secretKey;
    private String key;
    private String bindSeal;
    private String forceReview;

    /**
     * No-arg constructor for building a request field by field; it leaves every String null and
     * templateId at 0.
     */
    public GmcUserBean() {

    }

    public String getAlgorithms() {
        return algorithms;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBindSeal() {
        return bindSeal;
    }

    public String getCert() {
        return cert;
    }

    public String getCertRequest() {
        return certRequest;
    }

    public String getCertSN() {
        return certSN;
    }

    /**
     * Returns the stored array itself, which is null if setCertSNs was never called or if the
     * Parcel held a null array.
     */
    public String[] getCertSNs() {
        return certSNs;
    }

    public String getCertSn() {
        return certSn;
    }

    public String getCertType() {
        return certType;
    }

    public String getClientNum() {
        return clientNum;
    }

    public String getCode() {
        return code;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getData() {
        return data;
    }

    public String getDateNum() {
        return dateNum;
    }

    public String getEmail() {
        return email;
    }

    public String getForceReview() {
        return forceReview;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getKey() {
        return key;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOperationSign() {
        return operationSign;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getOsType() {
        return osType;
    }

    public String getPhone() {
        return phone;
    }

    public String getReqsn() {
        return reqsn;
    }

    public String getRsaCertSn() {
        return rsaCertSn;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSignData() {
        return signData;
    }

    public String getSm2CertSn() {
        return sm2CertSn;
    }

    public String getSmsType() {
        return smsType;
    }

    /**
     * Returns 0 rather than null when no template id was set, so here a 0 cannot be told apart
     * from an unset value.
     */
    public int getTemplateId() {
        return templateId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getVersion() {
        return version;
    }

    public void setAlgorithms(String algorithms) {
        this.algorithms = algorithms;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBindSeal(String bindSeal) {
        this.bindSeal = bindSeal;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertRequest(String certRequest) {
        this.certRequest = certRequest;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public void setCertSNs(String[] certSNs) {
        this.certSNs = certSNs;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setClientNum(String clientNum) {
        this.clientNum = clientNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setForceReview(String forceReview) {
        this.forceReview = forceReview;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOperationSign(String operationSign) {
        this.operationSign = operationSign;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public void setRsaCertSn(String rsaCertSn) {
        this.rsaCertSn = rsaCertSn;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setSm2CertSn(String sm2CertSn) {
        this.sm2CertSn = sm2CertSn;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    /**
     * Accepts any int, including 0 and negative values; no range check is made.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Android finds this static field by name when it rebuilds a GmcUserBean from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
     * nulls.
     */
    public static final Creator<GmcUserBean> CREATOR = new Creator<GmcUserBean>() {
        @Override
        public GmcUserBean createFromParcel(Parcel in) {
            return new GmcUserBean(in);
        }

        @Override
        public GmcUserBean[] newArray(int size) {
            return new GmcUserBean[size];
        }
    };

    /**
     * Writes values in a fixed sequence that the Parcel constructor mirrors line for line. Adding,
     * removing or reordering a write without the same change in the reader shifts every later
     * value. For example, dropping writeInt(templateId) would make the reader take the bytes of
     * operationType as the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written as a null marker and read back as null, so unset fields survive
        // the round trip.
        dest.writeString(userName);
        dest.writeString(identityType);
        dest.writeString(identityNum);
        dest.writeString(loginName);
        dest.writeString(loginPassword);
        dest.writeString(clientNum);
        dest.writeString(mobilePhone);
        dest.writeString(email);
        dest.writeString(dateNum);
        dest.writeString(isAgree);
        dest.writeString(osType);
        dest.writeString(version);
        dest.writeString(token);
        dest.writeString(data);
        dest.writeString(phone);
        dest.writeString(smsType);
        dest.writeString(code);
        // writeStringArray records the length first, or a null marker for a null array, and then
        // each element; the reader must call createStringArray at this same position.
        dest.writeStringArray(certSNs);
        dest.writeString(applyId);
        dest.writeString(certType);
        // Written with writeInt between certType and operationType, so the reader must call
        // readInt exactly here.
        dest.writeInt(templateId);
        dest.writeString(operationType);
        dest.writeString(certSN);
        dest.writeString(certSn);
        dest.writeString(operationSign);
        dest.writeString(certRequest);
        dest.writeString(reqsn);
        dest.writeString(signData);
        dest.writeString(algorithms);
        dest.writeString(type);
        dest.writeString(cert);
        dest.writeString(containerName);
        dest.writeString(terminalId);
        dest.writeString(userUid);
        dest.writeString(rsaCertSn);
        dest.writeString(sm2CertSn);
        dest.writeString(timeLength);
        dest.writeString(isOpen);
        dest.writeString(secretKey);
        dest.writeString(key);
        // bindSeal is the last value written, so it must also be the last value read in the Parcel
        // constructor.
        dest.writeString(bindSeal);
    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel, reading each value in the order it
     * was written.
     */
    public GmcUserBean(Parcel in) {
        userName = in.readString();
        identityType = in.readString();
        identityNum = in.readString();
        loginName = in.readString();
        loginPassword = in.readString();
        clientNum = in.readString();
        mobilePhone = in.readString();
        email = in.readString();
        dateNum = in.readString();
        isAgree = in.readString();
        osType = in.readString();
        version = in.readString();
        token = in.readString();
        data = in.readString();
        phone = in.readString();
        smsType = in.readString();
        code = in.readString();
        // createStringArray returns a new array, or null if a null array was written, so the
        // rebuilt bean does not share the sender's array object.
        certSNs = in.createStringArray();
        applyId = in.readString();
        certType = in.readString();
        // readInt matches the writeInt for templateId; reading a String here would misalign every
        // field that follows.
        templateId = in.readInt();
        operationType = in.readString();
        // Read in the same order as written, certSN before certSn; swapping these two lines would
        // silently exchange their values, because both are Strings.
        certSN = in.readString();
        certSn = in.readString();
        operationSign = in.readString();
        certRequest = in.readString();
        reqsn = in.readString();
        signData = in.readString();
        algorithms = in.readString();
        type = in.readString();
        cert = in.readString();
        containerName = in.readString();
        terminalId = in.readString();
        userUid = in.readString();
        rsaCertSn = in.readString();
        sm2CertSn = in.readString();
        timeLength = in.readString();
        isOpen = in.readString();
        secretKey = in.readString();
        key = in.readString();
        // Last read, matching the last write; any value appended to writeToParcel must be read
        // after this line.
        bindSeal = in.readString();
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
