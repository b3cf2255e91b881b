/*
 * Carries the date range, paging, ordering, login name and selected field names of a signature log
 * query, and can cross process or activity boundaries as a Parcelable. Fields are set one by one
 * through setters after the no-argument constructor, or restored together by the Parcel
 * constructor through CREATOR. writeToParcel and the Parcel constructor must handle values in
 * exactly the same order: endDate, limit, loginName, order, page, startDate, then the fields list.
 * Swapping or adding a value on one side only shifts every later read.
 */
package com.renlelio.CMC.activity.signaturelog.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserinfo;

import java.util.List;

/**
 * 查询签章日志信息参数
 */

public class SignatureLogBean implements Parcelable, GmcUserinfo {

    private String endDate;/*结束日期*/
    private List<String> fields;/*字段名*/
    /**
     * Stays 0 unless set, since int fields default to zero.
     */
    private int limit;/*限制条数*/
    private String loginName;/*/用户名*/
    private String order;/*返回顺序*/
    private int page;/*页码*/
    private String startDate;/*/开始日期*/

    public SignatureLogBean() {

    }

    public String getEndDate() {
        return endDate;
    }

    public List<String> getFields() {
        return fields;
    }

    public int getLimit() {
        return limit;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here differs from the declaration order, and the Parcel constructor
        // mirrors this order rather than the field list.
        dest.writeString(endDate);
        dest.writeInt(limit);
        dest.writeString(loginName);
        dest.writeString(order);
        dest.writeInt(page);
        dest.writeString(startDate);
        // The list goes last; a null list is written as a marker, so createStringArrayList hands
        // back null rather than an empty list.
        dest.writeStringList(fields);
    }

    /**
     * Android looks up this static field to rebuild instances; newArray only allocates an array of
     * nulls for the framework to fill.
     */
    public static final Creator<SignatureLogBean> CREATOR = new Creator<SignatureLogBean>() {
        @Override
        public SignatureLogBean createFromParcel(Parcel in) {
            return new SignatureLogBean(in);
        }

        @Override
        public SignatureLogBean[] newArray(int size) {
            return new SignatureLogBean[size];
        }
    };

    public SignatureLogBean(Parcel parcel) {
        endDate = parcel.readString();
        limit = parcel.readInt();
        loginName = parcel.readString();
        order = parcel.readString();
        page = parcel.readInt();
        startDate = parcel.readString();
        fields = parcel.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
