/*
 * Carries an announcement's content, its title, and two strings named notafter and notbefore, and
 * implements Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel handle the four strings in the same order: content, notafter, notbefore, title.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告
 */

public class UserGmcAnnouncementBean implements Parcelable {

    private String content;
    private String notafter;
    private String notbefore;
    private String title;


    /**
     * The only constructor, so instances are made from a Parcel, normally through CREATOR; there
     * is no no-arg way to create one in code.
     */
    public UserGmcAnnouncementBean(Parcel in) {
        content = in.readString();
        notafter = in.readString();
        notbefore = in.readString();
        title = in.readString();
    }


    public String getContent() {
        return content;
    }

    public String getNotafter() {
        return notafter;
    }

    public String getNotbefore() {
        return notbefore;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotafter(String notafter) {
        this.notafter = notafter;
    }

    public void setNotbefore(String notbefore) {
        this.notbefore = notbefore;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public static final Creator<UserGmcAnnouncementBean> CREATOR = new Creator<UserGmcAnnouncementBean>() {
        @Override
        public UserGmcAnnouncementBean createFromParcel(Parcel in) {
            return new UserGmcAnnouncementBean(in);
        }

        @Override
        public UserGmcAnnouncementBean[] newArray(int size) {
            return new UserGmcAnnouncementBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * notafter is written before notbefore; swapping them on one side without the other would
     * exchange the two values on read, because both are Strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(notafter);
        dest.writeString(notbefore);
        dest.writeString(title);
    }
}
