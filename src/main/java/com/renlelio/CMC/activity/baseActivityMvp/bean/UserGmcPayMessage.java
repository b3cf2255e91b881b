/*
 * Carries a payment's status, amount and list of payment modes between Android components as a
 * Parcelable. A Parcel stores values by position only, so writeToParcel and the Parcel constructor
 * must handle the fields in the same order. The nested PayModeModelsBean follows the same rule for
 * its nine fields. The outer class writes and rebuilds the list through that bean's CREATOR.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 支付信息的bean
 */
public class UserGmcPayMessage implements Parcelable {

    public String applyStatus;// 申请状态
    public double payMoney; // 支付金额
    public List<PayModeModelsBean> payModeModels;

    /**
     * The only declared constructor, so an instance is built from a Parcel. It reads applyStatus,
     * then payMoney, then the list, matching writeToParcel.
     */
    public UserGmcPayMessage(Parcel in) {
        applyStatus = in.readString();
        payMoney = in.readDouble();
        // A list written as null by writeTypedList comes back as null, not empty, so readers of
        // payModeModels must allow null.
        payModeModels = in.createTypedArrayList(PayModeModelsBean.CREATOR);
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<PayModeModelsBean> getPayModeModels() {
        return payModeModels;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setPayModeModels(List<PayModeModelsBean> payModeModels) {
        this.payModeModels = payModeModels;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyStatus);
        dest.writeDouble(payMoney);
        // Each element is written through its own writeToParcel, so the element order is kept on
        // rebuild.
        dest.writeTypedList(payModeModels);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static field to rebuild the object; newArray returns an array of the given
     * size filled with null.
     */
    public static final Creator<UserGmcPayMessage> CREATOR = new Creator<UserGmcPayMessage>() {
        @Override
        public UserGmcPayMessage createFromParcel(Parcel in) {
            return new UserGmcPayMessage(in);
        }

        @Override
        public UserGmcPayMessage[] newArray(int size) {
            return new UserGmcPayMessage[size];
        }
    };

    /**
     * Distinct from UserPayMessage.PayModeModelsBean. This one has nine fields and writes modeId
     * as an int, so the two parcel layouts do not match and neither CREATOR can read the other's
     * data.
     */
    public static class PayModeModelsBean implements Parcelable{

        public String account;
        public String appId;
        public String collectAccount;
        public String cusId;
        public int modeId;
        public String modeName;
        public String modeType;
        public String orgId;
        public String version;


        public PayModeModelsBean(Parcel in) {
            account = in.readString();
            appId = in.readString();
            collectAccount = in.readString();
            cusId = in.readString();
            // Read with readInt between cusId and modeName, matching the writeInt in
            // writeToParcel, so changing the type of modeId needs both sides changed.
            modeId = in.readInt();
            modeName = in.readString();
            modeType = in.readString();
            orgId = in.readString();
            version = in.readString();
        }

        public String getAccount() {
            return account;
        }

        public String getAppId() {
            return appId;
        }

        public String getCollectAccount() {
            return collectAccount;
        }

        public String getCusId() {
            return cusId;
        }

        public int getModeId() {
            return modeId;
        }

        public String getModeName() {
            return modeName;
        }

        public String getModeType() {
            return modeType;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getVersion() {
            return version;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCollectAccount(String collectAccount) {
            this.collectAccount = collectAccount;
        }

        public void setCusId(String cusId) {
            this.cusId = cusId;
        }

        public void setModeId(int modeId) {
            this.modeId = modeId;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public void setModeType(String modeType) {
            this.modeType = modeType;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(account);
            dest.writeString(appId);
            dest.writeString(collectAccount);
            dest.writeString(cusId);
            dest.writeInt(modeId);
            dest.writeString(modeName);
            dest.writeString(modeType);
            dest.writeString(orgId);
            dest.writeString(version);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
