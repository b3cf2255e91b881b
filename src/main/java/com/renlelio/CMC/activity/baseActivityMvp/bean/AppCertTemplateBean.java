/*
 * Mutable data holder for a certificate template's applicant, unit, region, contact and request
 * fields, with plain getters and setters. It also supports Parcelable, so it can travel inside
 * Intents and Bundles. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. dateNum, the one boxed field, is sent as a presence byte followed by the int.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppCertTemplateBean implements Parcelable, GmcUserinfo {

    /**
     * int fields default to 0 when never set, while String fields and dateNum default to null.
     */
    private int templateId;
    private int userId;
    private String certNature;
    private String terminalId;
    private int businessId;
    private String name;
    private String cardType;
    private String cardNum;
    private String unitName;
    private String unitCardType;
    private String unitCardNum;
    private String organizationCode;
    private String organization;
    private String department;
    private String country;
    private String entProvince;
    private String entCity;
    private String entCounty;
    private String perProvince;
    private String perCity;
    private String perCounty;
    private String phone;
    private String email;
    /**
     * The only boxed field, so it can be null; writeToParcel marks whether it is present with an
     * extra byte.
     */
    private Integer dateNum;
    private String containerName;
    private String extend1;
    private String extend2;
    private String extend3;
    private String pkcs10;
    private String forceReview;
    private String verifiedStatus;

    /**
     * Leaves every field at its default, for callers that fill the bean through setters.
     */
    public AppCertTemplateBean() {
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCertNature() {
        return certNature;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getCountry() {
        return country;
    }

    /**
     * May return null; unboxing a null result into an int throws NullPointerException.
     */
    public Integer getDateNum() {
        return dateNum;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getEntCity() {
        return entCity;
    }

    public String getEntCounty() {
        return entCounty;
    }

    public String getEntProvince() {
        return entProvince;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public String getForceReview() {
        return forceReview;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getPerCity() {
        return perCity;
    }

    public String getPerCounty() {
        return perCounty;
    }

    public String getPerProvince() {
        return perProvince;
    }

    public String getPhone() {
        return phone;
    }

    public String getPkcs10() {
        return pkcs10;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getUnitCardNum() {
        return unitCardNum;
    }

    public String getUnitCardType() {
        return unitCardType;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUserId() {
        return userId;
    }

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertNature(String certNature) {
        this.certNature = certNature;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Passing null makes writeToParcel write marker byte 0 and no int.
     */
    public void setDateNum(Integer dateNum) {
        this.dateNum = dateNum;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntCity(String entCity) {
        this.entCity = entCity;
    }

    public void setEntCounty(String entCounty) {
        this.entCounty = entCounty;
    }

    public void setEntProvince(String entProvince) {
        this.entProvince = entProvince;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public void setForceReview(String forceReview) {
        this.forceReview = forceReview;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setPerCity(String perCity) {
        this.perCity = perCity;
    }

    public void setPerCounty(String perCounty) {
        this.perCounty = perCounty;
    }

    public void setPerProvince(String perProvince) {
        this.perProvince = perProvince;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPkcs10(String pkcs10) {
        this.pkcs10 = pkcs10;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setUnitCardNum(String unitCardNum) {
        this.unitCardNum = unitCardNum;
    }

    public void setUnitCardType(String unitCardType) {
        this.unitCardType = unitCardType;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerifiedStatus(String verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format, and the Parcel constructor reads the same
        // fields in the same order. A field added, removed or moved in one place must change the
        // same way in the other, or every later value lands in the wrong field.
        dest.writeInt(this.templateId);
        dest.writeInt(this.userId);
        // writeString accepts null and readString returns it as null, so null Strings survive the
        // round trip without markers.
        dest.writeString(this.certNature);
        dest.writeString(this.terminalId);
        dest.writeInt(this.businessId);
        dest.writeString(this.name);
        dest.writeString(this.cardType);
        dest.writeString(this.cardNum);
        dest.writeString(this.unitName);
        dest.writeString(this.unitCardType);
        dest.writeString(this.unitCardNum);
        dest.writeString(this.organizationCode);
        dest.writeString(this.organization);
        dest.writeString(this.department);
        dest.writeString(this.country);
        dest.writeString(this.entProvince);
        dest.writeString(this.entCity);
        dest.writeString(this.entCounty);
        dest.writeString(this.perProvince);
        dest.writeString(this.perCity);
        dest.writeString(this.perCounty);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        // Presence flag for dateNum: null writes byte 0 alone, while for example dateNum 365
        // writes byte 1 and then the int 365. The reader must consume the flag first.
        if (dateNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.dateNum);
        }
        dest.writeString(this.containerName);
        dest.writeString(this.extend1);
        dest.writeString(this.extend2);
        dest.writeString(this.extend3);
        dest.writeString(this.pkcs10);
        dest.writeString(this.forceReview);
        dest.writeString(this.verifiedStatus);
    }

    /**
     * Rebuilds a bean from a parcel made by writeToParcel, and is only correct for data written in
     * that exact order.
     */
    public AppCertTemplateBean(Parcel in) {
        this.templateId = in.readInt();
        this.userId = in.readInt();
        this.certNature = in.readString();
        this.terminalId = in.readString();
        this.businessId = in.readInt();
        this.name = in.readString();
        this.cardType = in.readString();
        this.cardNum = in.readString();
        this.unitName = in.readString();
        this.unitCardType = in.readString();
        this.unitCardNum = in.readString();
        this.organizationCode = in.readString();
        this.organization = in.readString();
        this.department = in.readString();
        this.country = in.readString();
        this.entProvince = in.readString();
        this.entCity = in.readString();
        this.entCounty = in.readString();
        this.perProvince = in.readString();
        this.perCity = in.readString();
        this.perCounty = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        // A flag of 0 means no int follows, so dateNum stays null and the next read is
        // containerName.
        if (in.readByte() == 0) {
            dateNum = null;
        } else {
            dateNum = in.readInt();
        }
        this.containerName = in.readString();
        this.extend1 = in.readString();
        this.extend2 = in.readString();
        this.extend3 = in.readString();
        this.pkcs10 = in.readString();
        this.forceReview = in.readString();
        this.verifiedStatus = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this public static field by the name CREATOR to
     * rebuild instances, so it must keep that name.
     */
    public static final Parcelable.Creator<AppCertTemplateBean> CREATOR = new Parcelable.Creator<AppCertTemplateBean>() {
        @Override
        public AppCertTemplateBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new AppCertTemplateBean(source);
        }

        @Override
        public AppCertTemplateBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AppCertTemplateBean[size];
        }
    };
}
