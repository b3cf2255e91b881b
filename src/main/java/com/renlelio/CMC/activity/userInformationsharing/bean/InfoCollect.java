/*
 * Holds one collected-information record: the information item's id and description, the scene and
 * purpose ids and descriptions, and a cnumber string. The data screen puts sceneDesc and cnumber
 * into its list rows and shows infoDesc and purposeDesc in its header. The Parcel constructor
 * reads seven strings in exactly the order writeToParcel writes them, so adding or reordering a
 * field means changing both methods together, or values land in the wrong fields.
 */
package com.renlelio.CMC.activity.userInformationsharing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoCollect  implements Parcelable {
    private String infoId;
    private String infoDesc;
    private String sceneId;
    private String sceneDesc;
    private String purposeId;
    private String purposeDesc;
    /**
     * Count text for this scene; the adapter shows it with "次" appended, and the data screen
     * substitutes "0" when it is null.
     */
    private String cnumber;

    /**
     * The order of reads must match writeToParcel: infoId, infoDesc, sceneId, sceneDesc,
     * purposeId, purposeDesc, cnumber.
     */
    public InfoCollect(Parcel in) {
        infoId = in.readString();
        infoDesc = in.readString();
        sceneId = in.readString();
        sceneDesc = in.readString();
        purposeId = in.readString();
        purposeDesc = in.readString();
        cnumber = in.readString();
    }

    public static final Creator<InfoCollect> CREATOR = new Creator<InfoCollect>() {
        @Override
        public InfoCollect createFromParcel(Parcel in) {
            return new InfoCollect(in);
        }

        @Override
        public InfoCollect[] newArray(int size) {
            return new InfoCollect[size];
        }
    };

    public String getInfoDesc() {
        return infoDesc;
    }
    public String getInfoId() {
        return infoId;
    }
    public String getPurposeDesc() {
        return purposeDesc;
    }
    public String getPurposeId() {
        return purposeId;
    }
    public String getSceneDesc() {
        return sceneDesc;
    }
    public String getSceneId() {
        return sceneId;
    }
    /**
     * The accessor pair is spelled getcNumber/setcNumber while the field is cnumber; callers use
     * these exact names.
     */
    public String getcNumber(){ return  cnumber;}


    public void setInfoDesc(String infoDesc) {
        this.infoDesc = infoDesc;
    }
    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setPurposeDesc(String purposeDesc) {
        this.purposeDesc = purposeDesc;
    }
    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }
    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
    public void setcNumber(String cnumber){this.cnumber = cnumber;}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infoId);
        dest.writeString(infoDesc);
        dest.writeString(sceneId);
        dest.writeString(sceneDesc);
        dest.writeString(purposeId);
        dest.writeString(purposeDesc);
        dest.writeString(cnumber);
    }
}
