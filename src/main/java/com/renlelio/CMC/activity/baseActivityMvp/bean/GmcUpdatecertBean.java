/*
 * Carries the request values for updating or replacing a certificate: an application id, an
 * operation type, a certificate serial number, a certificate template object and a review flag.
 * Fields are set one at a time through setters. The class implements Parcelable so it can travel
 * between Android components, and the Parcel constructor reads values back in exactly the order
 * that writeToParcel writes them.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新证书请求业务实体类 更换证书
 */

public class GmcUpdatecertBean implements Parcelable, GmcUserinfo {
    private String applyId;//申请号
    private String operationType;//操作类型
    private String certSN;//证书SN
    private AppCertTemplateBean applyCertModel;//证书模板
    private String forceReview;

    public GmcUpdatecertBean() {
    }

    public AppCertTemplateBean getApplyCertModel() {
        return applyCertModel;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getCertSN() {
        return certSN;
    }

    public String getForceReview() {
        return forceReview;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setApplyCertModel(AppCertTemplateBean applyCertModel) {
        this.applyCertModel = applyCertModel;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public void setForceReview(String forceReview) {
        this.forceReview = forceReview;
    }
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }


    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<GmcUpdatecertBean> CREATOR = new Creator<GmcUpdatecertBean>()
    {
        @Override
        public GmcUpdatecertBean createFromParcel(Parcel in)
        {
            return new GmcUpdatecertBean(in);
        }

        @Override
        public GmcUpdatecertBean[] newArray(int size)
        {
            return new GmcUpdatecertBean[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(applyId);
        dest.writeString(operationType);
        dest.writeString(certSN);
        // Written last, after the three strings, so the Parcel constructor must read it at the
        // same position, using a class loader that can find AppCertTemplateBean.
        dest.writeParcelable(applyCertModel, flags);
    }

    public GmcUpdatecertBean(Parcel in){
        applyId = in.readString();
        operationType = in.readString();
        certSN = in.readString();
        applyCertModel = in.readParcelable(AppCertTemplateBean.class.getClassLoader());
    }

    @Override
    public int describeContents(){
        return 0;
    }
}
