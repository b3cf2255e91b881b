/*
 * Carries the details of an organisation applying for a certificate: its name and registration
 * codes, its location and mailing data, and one contact person with that person's own identity and
 * workplace fields. It implements ApplyInfo, the parameter type of the apply, reissue and CSR
 * methods in the sdk interfaces. Its isUser answers false, which sets it apart from UserInfo,
 * whose isUser answers true. Setters store values as given, including null or empty strings, and
 * the two int fields contactCardType and contactGender read 0 until set.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

public class EnterpriseInfo implements ApplyInfo{
    
    /**
     * 待申请证书的企业的名称/单位名称
     */
    private String entName;
    /**
     * 待申请证书的企业的信用代码
     */
    private String entCreditCode;

    /**
     * 待申请证书的企业的注册号
     */
    private String entRegNo;

    /**
     * 待申请证书的企业的组织机构代码
     */
    private String entOrgCode;

    /**
     * 待申请证书的企业的纳税人识别号
     */
    private String entTINNo;

    /**
     * 市(地区)
     */
    private String city;

    /**
     * 省
     */
    private String province;

    /**
     * 国家
     */
    private String country;

    /**
     * 邮政编码
     */
    private String zipCode;

    /**
     * 申请证书的电子邮箱
     */
    private String email;

    /**
     * 申请证书的企业的传真号码
     */
    private String fax;

    /**
     *申请证书的企业的联系人
     */
    private String contactMan;

    /**
     * 联系人的证件类型
     */
    private int contactCardType;

    /**
     * 联系人的证件号码
     */
    private String contactCardNo;

    /**
     * 联系人性别
     */
    private int contactGender;

    /**
     * 联系人电子邮箱
     */
    private String contactEmail;

    /**
     * 联系人移动电话
     */
    private String contactMoblie;

    /**
     * 联系人地址
     */
    private String contactAddress;

    /**
     * 联系人邮编
     */
    private String contactZipCode;

    /**
     * 联系人工作单位所在省份
     */
    private String contactProvince;

    /**
     * 联系人 工作单位所在城市
     */
    private String contactCity;

    /**
     * 联系人工作单位
     */
    private String contactUnit;

    /**
     * 联系人所在部门
     */
    private String contactOrg;

    /**
     * Fixed to false for every instance, whatever the fields hold. UserInfo returns true, so a
     * caller holding an ApplyInfo can branch on this to know which concrete type's getters apply.
     */
    @Override
    public boolean isUser() {
        return false;
    }

    public String getCity() {
        return city;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    /**
     * Returns the int code as stored. Nothing in this class limits its range, and it reads 0 if
     * never set.
     */
    public int getContactCardType() {
        return contactCardType;
    }

    public String getContactCity() {
        return contactCity;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * Same as the card type: a bare int that reads 0 when unset and is never checked here.
     */
    public int getContactGender() {
        return contactGender;
    }

    public String getContactMan() {
        return contactMan;
    }

    public String getContactMoblie() {
        return contactMoblie;
    }

    public String getContactOrg() {
        return contactOrg;
    }

    public String getContactProvince() {
        return contactProvince;
    }

    public String getContactUnit() {
        return contactUnit;
    }

    public String getContactZipCode() {
        return contactZipCode;
    }

    public String getCountry() {
        return country;
    }

    /**
     * This is the address tied to the enterprise's certificate application. It is separate from
     * contactEmail, which belongs to the contact person, and setting one never fills the other.
     */
    public String getEmail() {
        return email;
    }

    /**
     * The credit code, registration number, organisation code and taxpayer number are four
     * independent strings. None is derived from another, and any of them may be null.
     */
    public String getEntCreditCode() {
        return entCreditCode;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntOrgCode() {
        return entOrgCode;
    }

    public String getEntRegNo() {
        return entRegNo;
    }

    public String getEntTINNo() {
        return entTINNo;
    }

    public String getFax() {
        return fax;
    }

    /**
     * province, city, country and zipCode describe the enterprise. The contactProvince,
     * contactCity and contactZipCode counterparts describe the contact's side and are stored
     * separately, so callers must set both groups if both are needed.
     */
    public String getProvince() {
        return province;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactCardNo(String contactCardNo) {
        this.contactCardNo = contactCardNo;
    }

    /**
     * Accepts any int without checking. contactCardNo is stored separately, so nothing here keeps
     * the type and the number consistent with each other.
     */
    public void setContactCardType(int contactCardType) {
        this.contactCardType = contactCardType;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactGender(int contactGender) {
        this.contactGender = contactGender;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }

    public void setContactMoblie(String contactMoblie) {
        this.contactMoblie = contactMoblie;
    }

    public void setContactOrg(String contactOrg) {
        this.contactOrg = contactOrg;
    }

    public void setContactProvince(String contactProvince) {
        this.contactProvince = contactProvince;
    }

    public void setContactUnit(String contactUnit) {
        this.contactUnit = contactUnit;
    }

    public void setContactZipCode(String contactZipCode) {
        this.contactZipCode = contactZipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntCreditCode(String entCreditCode) {
        this.entCreditCode = entCreditCode;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setEntOrgCode(String entOrgCode) {
        this.entOrgCode = entOrgCode;
    }

    public void setEntRegNo(String entRegNo) {
        this.entRegNo = entRegNo;
    }

    public void setEntTINNo(String entTINNo) {
        this.entTINNo = entTINNo;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Lists all 23 fields in declaration order. String fields are wrapped in single quotes, so
     * null shows as 'null' and an empty string as '', while the two int fields appear unquoted.
     */
    @Override
    public String toString() {
        return "EnterpriseInfo{" +
                "entName='" + entName + '\'' +
                ", entCreditCode='" + entCreditCode + '\'' +
                ", entRegNo='" + entRegNo + '\'' +
                ", entOrgCode='" + entOrgCode + '\'' +
                ", entTINNo='" + entTINNo + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", email='" + email + '\'' +
                ", fax='" + fax + '\'' +
                ", contactMan='" + contactMan + '\'' +
                ", contactCardType=" + contactCardType +
                ", contactCardNo='" + contactCardNo + '\'' +
                ", contactGender=" + contactGender +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactMoblie='" + contactMoblie + '\'' +
                ", contactAddress='" + contactAddress + '\'' +
                ", contactZipCode='" + contactZipCode + '\'' +
                ", contactProvince='" + contactProvince + '\'' +
                ", contactCity='" + contactCity + '\'' +
                ", contactUnit='" + contactUnit + '\'' +
                ", contactOrg='" + contactOrg + '\'' +
                '}';
    }
}
