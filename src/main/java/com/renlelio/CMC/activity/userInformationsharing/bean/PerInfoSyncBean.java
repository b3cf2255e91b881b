/*
 * Describes one information-sync record: the user uid and login name, purpose and scene ids, a
 * list of information strings, and a collection time, all held as strings. It implements
 * Parcelable so it can be passed between components. writeToParcel writes four strings, then the
 * string list, then collectTime, and the Parcel constructor reads them back in that same order;
 * the list sits in the middle of the sequence, so reordering fields in only one of the two methods
 * would shift every later value. A no-argument constructor plus setters allows building an
 * instance by hand.
 */
package com.renlelio.CMC.activity.userInformationsharing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PerInfoSyncBean implements Parcelable {
    private String userUid;
    private String loginName;
    private String purposeId;
    private String sceneId;
    /**
     * Filled from a Parcel as a new ArrayList by createStringArrayList.
     */
    private List<String> information;
    private String collectTime;


    public String getCollectTime() {
        return collectTime;
    }
    public List<String> getInformation() {
        return information;
    }
    public String getLoginName() {
        return loginName;
    }
    public String getPurposeId() {
        return purposeId;
    }
    public String getSceneId() {
        return sceneId;
    }
    public String getUserUid() {
        return userUid;
    }


    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }
    public void setInformation(List<String> information) {
        this.information = information;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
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
        dest.writeString(purposeId);
        dest.writeString(sceneId);
        // A null list is written as a null marker, so the Parcel constructor reads it back as
        // null, not as an empty list.
        dest.writeStringList(information);
        dest.writeString(collectTime);
    }
    public PerInfoSyncBean(){}
    /**
     * The order of reads must match writeToParcel: userUid, loginName, purposeId, sceneId,
     * information, collectTime.
     */
    public PerInfoSyncBean(Parcel in) {
        userUid = in.readString();
        loginName = in.readString();
        purposeId = in.readString();
        sceneId = in.readString();
        information = in.createStringArrayList();
        collectTime = in.readString();
    }

    public static final Creator<PerInfoSyncBean> CREATOR = new Creator<PerInfoSyncBean>() {
        @Override
        public PerInfoSyncBean createFromParcel(Parcel in) {
            return new PerInfoSyncBean(in);
        }

        @Override
        public PerInfoSyncBean[] newArray(int size) {
            return new PerInfoSyncBean[size];
        }
    };
}
