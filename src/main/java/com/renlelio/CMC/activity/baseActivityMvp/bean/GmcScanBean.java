/*
 * Holds the data behind a scanned code: an app id, a scan code type, a login name, an app handle
 * status and a nested BodyBean. The BodyBean carries a certificate serial number, a key, signature
 * data, cipher text, input data and a verify result. Both classes are Parcelable. The outer
 * writeToParcel writes appId, then the body through writeParcelable, then the three remaining
 * strings. The Parcel constructor reads them back in that order and invokes BodyBean.CREATOR for
 * the body. Each class also keeps a no-argument constructor for field-by-field filling.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GmcScanBean implements Parcelable, GmcUserinfo {

    private String appId;
    private String scanCodeType;
    private String loginName;
    private BodyBean body;
    private String appHandleStatus;

    /**
     * Leaves every field null, including body, until setters run.
     */
    public GmcScanBean() {
    }

    public String getAppHandleStatus() {
        return appHandleStatus;
    }

    public String getAppId() {
        return appId;
    }

    public BodyBean getBody() {
        return body;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getScanCodeType() {
        return scanCodeType;
    }

    public void setAppHandleStatus(String appHandleStatus) {
        this.appHandleStatus = appHandleStatus;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setScanCodeType(String scanCodeType) {
        this.scanCodeType = scanCodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The body is written second, not in declaration order, and GmcScanBean(Parcel) also reads it
     * second. The two sequences must stay aligned, or the strings after it land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        // writeParcelable stores the class name of body before its fields, and a null body is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.scanCodeType);
        dest.writeString(this.loginName);
        dest.writeString(this.appHandleStatus);
    }

    public GmcScanBean(Parcel in) {
        this.appId = in.readString();
        // The BodyBean class loader lets readParcelable resolve the class name written above and
        // reach BodyBean.CREATOR.
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
        this.scanCodeType = in.readString();
        this.loginName = in.readString();
        this.appHandleStatus = in.readString();
    }

    /**
     * Android calls this to rebuild a GmcScanBean from a Parcel; the body inside is rebuilt
     * through BodyBean.CREATOR.
     */
    public static final Creator<GmcScanBean> CREATOR = new Creator<GmcScanBean>() {
        @Override
        public GmcScanBean createFromParcel(Parcel source) {
            return new GmcScanBean(source);
        }

        @Override
        public GmcScanBean[] newArray(int size) {
            return new GmcScanBean[size];
        }
    };

    /**
     * All six fields are strings that pass through a Parcel unchanged, nulls included.
     * writeToParcel and the Parcel constructor both use the order certSN, key, signData,
     * cipherText, inData, verifyResult.
     */
    public static class BodyBean implements Parcelable, GmcUserinfo {
        private String certSN;
        private String key;
        private String signData;
        private String cipherText;
        private String inData;
        private String verifyResult;

        public BodyBean() {
        }

        public String getCertSN() {
            return certSN;
        }

        public String getCipherText() {
            return cipherText;
        }

        public String getInData() {
            return inData;
        }

        public String getKey() {
            return key;
        }

        public String getSignData() {
            return signData;
        }

        public String getVerifyResult() {
            return verifyResult;
        }

        public void setCertSN(String certSN) {
            this.certSN = certSN;
        }

        public void setCipherText(String cipherText) {
            this.cipherText = cipherText;
        }

        public void setInData(String inData) {
            this.inData = inData;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }

        public void setVerifyResult(String verifyResult) {
            this.verifyResult = verifyResult;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with BodyBean(Parcel); inserting a field in one method only would
         * shift every following value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.certSN);
            dest.writeString(this.key);
            dest.writeString(this.signData);
            dest.writeString(this.cipherText);
            dest.writeString(this.inData);
            dest.writeString(this.verifyResult);
        }

        public BodyBean(Parcel in) {
            this.certSN = in.readString();
            this.key = in.readString();
            this.signData = in.readString();
            this.cipherText = in.readString();
            this.inData = in.readString();
            this.verifyResult = in.readString();
        }

        /**
         * Looked up by the outer readParcelable to rebuild the nested body.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }
}
