/*
 * Carries the request parameters for fetching collection records, and can cross a Parcel. The data
 * screen builds one with the no-argument constructor, sets the login name, info id and time range,
 * and hands it to the network client; userUid and infoType are not set there and stay null.
 * writeToParcel and the Parcel constructor handle the five strings in the same order.
 */
package com.renlelio.CMC.activity.userInformationsharing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerInfoCollectBean implements Parcelable {
    private String userUid;
    private String loginName;
    private String infoType;
    private String infoId;
    /**
     * Day count as text; the data screen sends "7", "180" or "360".
     */
    private String timeRange;

    public String getInfoId() {
        return infoId;
    }
    public String getInfoType() {
        return infoType;
    }
    public String getLoginName() {
        return loginName;
    }
    public String getTimeRange() {
        return timeRange;
    }
    public String getUserUid() {
        return userUid;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }
    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userUid);
        dest.writeString(loginName);
        dest.writeString(infoType);
        dest.writeString(infoId);
        dest.writeString(timeRange);
    }

    /**
     * Used when building a request field by field through the setters.
     */
    public PerInfoCollectBean(){}
    /**
     * The order of reads must match writeToParcel: userUid, loginName, infoType, infoId,
     * timeRange.
     */
    public PerInfoCollectBean(Parcel in) {
        userUid = in.readString();
        loginName = in.readString();
        infoType = in.readString();
        infoId = in.readString();
        timeRange = in.readString();
    }

    public static final Creator<PerInfoCollectBean> CREATOR = new Creator<PerInfoCollectBean>() {
        @Override
        public PerInfoCollectBean createFromParcel(Parcel in) {
            return new PerInfoCollectBean(in);
        }

        @Override
        public PerInfoCollectBean[] newArray(int size) {
            return new PerInfoCollectBean[size];
        }
    };
}
