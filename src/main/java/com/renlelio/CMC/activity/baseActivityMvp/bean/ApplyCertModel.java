/*
 * Holds a certificate application as two parts: a TemplateBean of request fields and a UserBean of
 * account fields. The whole set can travel between Android components as a Parcelable. Each class
 * writes its fields to a Parcel in one fixed sequence, and its Parcel constructor reads them back
 * in that same sequence. Its CREATOR passes the Parcel to that constructor. The outer class nests
 * the two beans with writeParcelable and readParcelable, so unpacking an ApplyCertModel runs the
 * TemplateBean and UserBean creators in turn. Any change to a field list must be made in the write
 * method and the Parcel constructor together.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two ways to build an instance exist. The no-argument constructor and the setters serve code that
 * fills the model field by field, and the Parcel constructor serves CREATOR. Either part may be
 * left unset; it then crosses a Parcel as null and comes back as null.
 */
public class ApplyCertModel implements Parcelable, GmcUserinfo {

    /**
     * Written into the parcel before user, so it must also be read before user.
     */
    private TemplateBean template;
    private UserBean user;

    /**
     * Leaves both template and user null until the setters run.
     */
    public ApplyCertModel() {
    }

    public TemplateBean getTemplate() {
        return template;
    }

    public UserBean getUser() {
        return user;
    }

    public void setTemplate(TemplateBean template) {
        this.template = template;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Flat set of request fields: identity and card data, unit and organization data, address
     * parts, contact details, three extension slots, the pkcs10 and certAlg strings, a container
     * name, an optional dateNum and a material string. The three int fields read as 0 when never
     * set; every other field may be null.
     */
    public static class TemplateBean implements Parcelable, GmcUserinfo {
        /**
         * templateId, userId and businessId are primitives, so 0 cannot be told apart from a value
         * that was never set.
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
        private String province;
        private String city;
        private String county;
        private String phone;
        private String email;
        private String extend1;
        private String extend2;
        private String extend3;
        private String pkcs10;
        private String certAlg;
        private String containerName;
        /**
         * Boxed so that "not set" can be told apart from 0; writeToParcel keeps that difference
         * with a presence byte.
         */
        private Integer dateNum;
        private String material;

        /**
         * Used when the fields are filled by setters rather than read from a Parcel.
         */
        public TemplateBean() {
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

        public String getCertAlg() {
            return certAlg;
        }

        public String getCertNature() {
            return certNature;
        }

        public String getCity() {
            return city;
        }

        public String getContainerName() {
            return containerName;
        }

        public String getCountry() {
            return country;
        }

        public String getCounty() {
            return county;
        }

        public Integer getDateNum() {
            return dateNum;
        }

        public String getDepartment() {
            return department;
        }

        public String getEmail() {
            return email;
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

        public String getMaterial() {
            return material;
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

        public String getPhone() {
            return phone;
        }

        public String getPkcs10() {
            return pkcs10;
        }

        public String getProvince() {
            return province;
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

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCertAlg(String certAlg) {
            this.certAlg = certAlg;
        }

        public void setCertNature(String certNature) {
            this.certNature = certNature;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContainerName(String containerName) {
            this.containerName = containerName;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setDateNum(Integer dateNum) {
            this.dateNum = dateNum;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setEmail(String email) {
            this.email = email;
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

        public void setMaterial(String material) {
            this.material = material;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPkcs10(String pkcs10) {
            this.pkcs10 = pkcs10;
        }

        public void setProvince(String province) {
            this.province = province;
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

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Writes the fields in a fixed sequence that TemplateBean(Parcel) mirrors read for read.
         * That sequence differs from the declaration order: dateNum and containerName follow email
         * and come before the extension fields. A field added here must go into the constructor at
         * the same position, or every later value shifts into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.templateId);
            dest.writeInt(this.userId);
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
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.county);
            dest.writeString(this.phone);
            dest.writeString(this.email);
            // Parcel.writeInt cannot carry null, so a byte marks presence first. A null dateNum
            // writes only 0, while dateNum 365 writes 1 and then 365.
            if (this.dateNum == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.dateNum);
            }
            // String fields need no marker, because writeString and readString carry null through
            // as null.
            dest.writeString(this.containerName);
            dest.writeString(this.extend1);
            dest.writeString(this.extend2);
            dest.writeString(this.extend3);
            dest.writeString(this.pkcs10);
            dest.writeString(this.certAlg);
            dest.writeString(this.material);
        }

        /**
         * Rebuilds the bean by reading in exactly the sequence writeToParcel used. Reading out of
         * step would take string data as ints or put values into the wrong fields.
         */
        public TemplateBean(Parcel in) {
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
            this.province = in.readString();
            this.city = in.readString();
            this.county = in.readString();
            this.phone = in.readString();
            this.email = in.readString();
            // A byte of 0 means writeToParcel saw null and wrote no int, so nothing more is read
            // for dateNum. Any other byte is followed by the int value, and that int must be
            // consumed before containerName is read.
            if (in.readByte() == 0) {
                this.dateNum = null;
            } else {
                this.dateNum = in.readInt();
            }
            this.containerName = in.readString();
            this.extend1 = in.readString();
            this.extend2 = in.readString();
            this.extend3 = in.readString();
            this.pkcs10 = in.readString();
            this.certAlg = in.readString();
            this.material = in.readString();
        }

        /**
         * Required by the Parcelable contract; ApplyCertModel's readParcelable looks up this field
         * to rebuild a TemplateBean.
         */
        public static final Parcelable.Creator<TemplateBean> CREATOR = new Parcelable.Creator<TemplateBean>() {
            @Override
            public TemplateBean createFromParcel(Parcel source) {
                return new TemplateBean(source);
            }

            @Override
            public TemplateBean[] newArray(int size) {
                // Only allocates the array; its slots stay null.
                return new TemplateBean[size];
            }
        };
    }

    /**
     * Account fields for the applicant. Every value except userId is a String and may be null,
     * which writeString and readString carry through unchanged. Only userId, a primitive int,
     * reads as 0 when unset.
     */
    public static class UserBean implements Parcelable, GmcUserinfo {
        private int userId;
        private String userUid;
        private String userName;
        private String identityType;
        private String mobilePhone;
        private String email;
        private String identityNum;
        private String registerStatus;
        private String rejectReason;
        private String verifiedStatus;
        private String loginName;

        public UserBean() {
        }

        public String getEmail() {
            return email;
        }

        public String getIdentityNum() {
            return identityNum;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getRegisterStatus() {
            return registerStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserUid() {
            return userUid;
        }

        public String getVerifiedStatus() {
            return verifiedStatus;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIdentityNum(String identityNum) {
            this.identityNum = identityNum;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setRegisterStatus(String registerStatus) {
            this.registerStatus = registerStatus;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }

        public void setVerifiedStatus(String verifiedStatus) {
            this.verifiedStatus = verifiedStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes userId and then ten strings in an order unlike the declaration order: userName
         * comes second and userUid near the end. UserBean(Parcel) reads in this same order, so the
         * two methods must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.identityType);
            dest.writeString(this.loginName);
            dest.writeString(this.mobilePhone);
            dest.writeString(this.email);
            dest.writeString(this.identityNum);
            dest.writeString(this.registerStatus);
            dest.writeString(this.rejectReason);
            dest.writeString(this.userUid);
            dest.writeString(this.verifiedStatus);
        }

        /**
         * Mirrors writeToParcel with one read per write. For example, the tenth string read goes
         * to userUid because userUid was the tenth string written.
         */
        public UserBean(Parcel in) {
            this.userId = in.readInt();
            this.userName = in.readString();
            this.identityType = in.readString();
            this.loginName = in.readString();
            this.mobilePhone = in.readString();
            this.email = in.readString();
            this.identityNum = in.readString();
            this.registerStatus = in.readString();
            this.rejectReason = in.readString();
            this.userUid = in.readString();
            this.verifiedStatus = in.readString();
        }

        /**
         * ApplyCertModel's readParcelable looks up this creator to rebuild the user part.
         */
        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each child's class name before its fields, so a null template or
     * user is written as a null marker and read back as null. The flags value is passed on
     * unchanged to both children.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Template goes first; the Parcel constructor relies on this order.
        dest.writeParcelable(this.template, flags);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Reads template before user to match the write sequence. Each readParcelable returns the
     * child type named in the stream, or null if a null was written.
     */
    public ApplyCertModel(Parcel in) {
        // The TemplateBean class loader lets readParcelable resolve the class name written by
        // writeParcelable and find its CREATOR.
        this.template = in.readParcelable(TemplateBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
    }

    /**
     * Entry point for rebuilding the whole model, for example from an Intent extra. It delegates
     * to the Parcel constructor, which in turn invokes both nested creators.
     */
    public static final Parcelable.Creator<ApplyCertModel> CREATOR = new Parcelable.Creator<ApplyCertModel>() {
        @Override
        public ApplyCertModel createFromParcel(Parcel source) {
            return new ApplyCertModel(source);
        }

        @Override
        public ApplyCertModel[] newArray(int size) {
            return new ApplyCertModel[size];
        }
    };
}
