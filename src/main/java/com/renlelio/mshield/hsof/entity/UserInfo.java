/*
 * Carries the personal details of an individual applying for a certificate: name, identity card
 * type and number, contact channels, address with province, city and country, and workplace unit
 * and department. It implements ApplyInfo, and its isUser always returns true, the counterpart of
 * EnterpriseInfo's false, so one ApplyInfo parameter in the sdk interfaces can take either kind of
 * applicant. Setters store values unchecked, and cardType and gender are int codes that read 0
 * until set.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

public class UserInfo implements ApplyInfo {

    /**
     * 待申请证书的用户的姓名
     */
    private String userName;
    /**
     * 证书主体的证件类型
     */
    private int cardType;
    /**
     * 用户证件号码
     */
    private String cardNo;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 通讯地址
     */
    private String address;
    /**
     * 邮政编码
     */
    private String zipcode;
    /**
     * 电子邮箱
     */
    private String email;
    /**
     * 性别
     */
    private int gender;
    /**
     * 待申请证书的用户的联系地址所在省份
     */
    private String province;
    /**
     * 待申请证书的用户的联系地址所在城市
     */
    private String city;
    /**
     * 所在单位
     */
    private String unit;
    /**
     * 单位部门
     */
    private String org;
    /**
     * 待申请证书的用户的联系地址所在国家
     */
    private String country;

    /**
     * Constant true for every instance. It does not look at whether any personal field is filled.
     */
    @Override
    public boolean isUser() {
        return true;
    }

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * The int card code is kept apart from cardNo. Nothing here checks that the number fits the
     * type.
     */
    public int getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrg() {
        return org;
    }

    public String getProvince() {
        return province;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The field and its accessors use zipcode in lower case, unlike EnterpriseInfo's zipCode, so
     * code copying between the two types must map the names by hand.
     */
    public String getZipcode() {
        return zipcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Prints the 13 fields in declaration order with strings in single quotes. An unset name
     * therefore shows as userName='null', and the int codes cardType and gender appear unquoted.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", cardType=" + cardType +
                ", cardNo='" + cardNo + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", unit='" + unit + '\'' +
                ", org='" + org + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
