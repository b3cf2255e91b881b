/*
 * Follows the same Parcelable pattern as UserGmcPayMessage but adds the request serial and the
 * download email. The list is typed as ArrayList so it can go straight into
 * putParcelableArrayListExtra, as the certificate payment screen does. The outer class writes
 * applyStatus, payMoney, reqsn, email and the list, in that order. The nested PayModeModelsBean
 * writes thirteen fields, starting with modeId as a double. In both classes the declaration order
 * differs from the parcel order; only the order in writeToParcel and the constructor counts.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 证书下载 支付页面的的bean
 */
public class UserPayMessage implements Parcelable {

    public String applyStatus; // 申请状态
    public String email;  //   下载证书的邮箱
    public String reqsn;
    public double payMoney; // 支付金额
    public ArrayList<PayModeModelsBean> payModeModels;


    /**
     * Reads payMoney second although it is declared last, mirroring writeToParcel; reqsn and email
     * likewise follow the written order, not the declaration order.
     */
    public UserPayMessage(Parcel in) {
        applyStatus = in.readString();
        payMoney = in.readDouble();
        reqsn = in.readString();
        email = in.readString();
        // createTypedArrayList returns an ArrayList, which fits the field type; a list written as
        // null comes back as null.
        payModeModels = in.createTypedArrayList(PayModeModelsBean.CREATOR);
    }


    public String getApplyStatus() {
        return applyStatus;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object and
     * what a later writeToParcel sends.
     */
    public ArrayList<PayModeModelsBean> getPayModeModels() {
        return payModeModels;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getReqsn() {
        return reqsn;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayModeModels(ArrayList<PayModeModelsBean> payModeModels) {
        this.payModeModels = payModeModels;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyStatus);
        dest.writeDouble(payMoney);
        dest.writeString(reqsn);
        dest.writeString(email);
        // Elements are written one by one with PayModeModelsBean.writeToParcel, so the nested
        // bean's layout is part of this class's layout.
        dest.writeTypedList(payModeModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserPayMessage> CREATOR = new Creator<UserPayMessage>() {
        @Override
        public UserPayMessage createFromParcel(Parcel in) {
            return new UserPayMessage(in);
        }

        @Override
        public UserPayMessage[] newArray(int size) {
            return new UserPayMessage[size];
        }
    };

    /**
     * modeId is a double here, not the int used by UserGmcPayMessage's bean of the same name, so
     * code that moves modes between the two types must convert it.
     */
    public static class PayModeModelsBean implements Parcelable {

        public double modeId;
        public String notifyUrl;
        public String orgId;
        public String cusId;
        public String modeName;
        public String version;
        public String authentication;
        public String publicKey;
        public String modeType;
        public String privateKey;
        public String collectAccount;
        public String appId;
        public String url;

        public PayModeModelsBean(Parcel in) {
            // The first value in the layout. This readDouble must pair with the writeDouble at the
            // start of writeToParcel, or every later string would be read from the wrong position.
            modeId = in.readDouble();
            modeName = in.readString();
            modeType = in.readString();
            authentication = in.readString();
            version = in.readString();
            collectAccount = in.readString();
            privateKey = in.readString();
            publicKey = in.readString();
            appId = in.readString();
            orgId = in.readString();
            cusId = in.readString();
            url = in.readString();
            // The last of the thirteen reads; a new field must be added at the same position on
            // both sides.
            notifyUrl = in.readString();
        }

        public String getAppId() {
            return appId;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getCollectAccount() {
            return collectAccount;
        }

        public String getCusId() {
            return cusId;
        }

        public double getModeId() {
            return modeId;
        }

        public String getModeName() {
            return modeName;
        }

        public String getModeType() {
            return modeType;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public void setCollectAccount(String collectAccount) {
            this.collectAccount = collectAccount;
        }

        public void setCusId(String cusId) {
            this.cusId = cusId;
        }

        public void setModeId(double modeId) {
            this.modeId = modeId;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public void setModeType(String modeType) {
            this.modeType = modeType;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here defines the layout the constructor reads: modeId, modeName, modeType,
            // authentication, version, collectAccount, privateKey, publicKey, appId, orgId, cusId,
            // url, notifyUrl.
            dest.writeDouble(modeId);
            dest.writeString(modeName);
            dest.writeString(modeType);
            dest.writeString(authentication);
            dest.writeString(version);
            dest.writeString(collectAccount);
            dest.writeString(privateKey);
            dest.writeString(publicKey);
            dest.writeString(appId);
            dest.writeString(orgId);
            dest.writeString(cusId);
            dest.writeString(url);
            dest.writeString(notifyUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds each list element when the outer class calls createTypedArrayList with this
         * CREATOR.
         */
        public static final Creator<PayModeModelsBean> CREATOR = new Creator<PayModeModelsBean>() {
            @Override
            public PayModeModelsBean createFromParcel(Parcel in) {
                return new PayModeModelsBean(in);
            }

            @Override
            public PayModeModelsBean[] newArray(int size) {
                return new PayModeModelsBean[size];
            }
        };
    }
}
