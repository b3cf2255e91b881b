/*
 * Plain holder for one person's details: name, card type and number, mobile, email, address parts,
 * gender, unit and org, with no checks on any value. cardType and gender are ints that read 0 when
 * never set, and the other eleven fields are strings that read null.
 */
package com.renlelio.mshield.sof.entity;

/**
 * 个人信息实体类
 */
public class User {
    // 用户名称
    private String userName;
    // 卡类型
    private int cardType;
    // 卡号
    private String cardNo;
    // 手机号码
    private String mobile;
    // 地址
    private String address;
    // 邮政编码
    private String zipcode;
    // 电子邮箱
    private String email;
    // 性别
    private int gender;
    // 省份
    private String province;
    // 城市
    private String city;
    /**
     * unit and org are free strings set apart from each other; toString prints them between city
     * and country.
     */
    private String unit;
    private String org;
    // 国家
    private String country;

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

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

    public String getZipcode() {
        return zipcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Any int is accepted; this class keeps no list of valid card types.
     */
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

    /**
     * Any int is accepted; 0 is also what an unset object returns, so it can't mark "not given" by
     * itself.
     */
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

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order, strings quoted and ints bare, so a fresh
        // object starts with userName='null', cardType=0.
        return "User{" +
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
