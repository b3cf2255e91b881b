/*
 * Collects an enterprise's registration numbers, its own address and mail details, and a contact
 * person's identity and address, as settable fields with no validation. Only contactCardType and
 * contactGender are ints, and they read 0 when never set; every other field is a string and reads
 * null until set. Nothing here derives one field from another, so each must be set on its own.
 */
package com.renlelio.mshield.sof.entity;

public class Enterprise {

    /**
     * city, province, country and zipCode describe the enterprise itself and are kept apart from
     * the contact-prefixed fields such as contactCity and contactProvince; the contact part has no
     * country field.
     */
    private String city;
    private String contactAddress;
    private String contactCardNo;
    /**
     * Int code for the contact's card type; no mapping from numbers to types is kept here, and an
     * object that was never given a value holds 0.
     */
    private int contactCardType;
    private String contactCity;
    private String contactEmail;
    /**
     * Works like contactCardType: an unset value reads 0, so 0 alone can't show whether a value
     * was given.
     */
    private int contactGender;
    private String contactMan;
    /**
     * The getter and setter use this same spelling (getContactMoblie, setContactMoblie), so a
     * rename reaches every caller.
     */
    private String contactMoblie;
    private String contactOrg;
    private String contactProvince;
    private String contactUnit;
    private String contactZipCode;
    private String country;
    private String email;
    /**
     * The five ent fields are separate identifiers; none is required or checked for format here,
     * so an object may carry any mix of them.
     */
    private String entCreditCode;
    private String entName;
    private String entOrgCode;
    private String entRegNo;
    private String entTINNo;
    private String fax;
    private String province;
    private String zipCode;

    public String getCity() {
        return city;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    public int getContactCardType() {
        return contactCardType;
    }

    public String getContactCity() {
        return contactCity;
    }

    public String getContactEmail() {
        return contactEmail;
    }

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

    public String getEmail() {
        return email;
    }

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
     * Accepts any int, including negatives; no range is enforced.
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

    /**
     * Accepts any int, as setContactCardType does.
     */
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

    @Override
    public String toString() {
        // Prints all 23 fields, grouped as enterprise identifiers, then the enterprise's address
        // and mail details, then the contact details, which is not the declaration order. Strings
        // print inside quotes and ints print bare, so a fresh object shows entName='null' and
        // contactGender=0.
        return "Enterprise{" +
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
