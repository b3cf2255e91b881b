/*
 * Holds one template record and lets Android pass it between components through a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order: projectName, then
 * the int templateId, then six strings. CREATOR rebuilds single instances and arrays from that
 * stream.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public  class UserGmcTemplatesBean  implements Parcelable {
    private String projectName;
    private int templateId;
    private String maxValidity;
    private String dateUnit;
    private String isVerified;
    private String sealType;
    private String certAlg;
    private String certType;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering one side shifts
     * every later value, for example reading maxValidity where dateUnit was written, or reading an
     * int from a string slot.
     */
    public UserGmcTemplatesBean(Parcel in) {
        projectName = in.readString();
        templateId = in.readInt();
        maxValidity = in.readString();
        dateUnit = in.readString();
        isVerified = in.readString();
        sealType = in.readString();
        certAlg = in.readString();
        certType = in.readString();
    }
    /**
     * Android finds this factory only as a public static final field named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<UserGmcTemplatesBean> CREATOR = new Creator<UserGmcTemplatesBean>() {
        @Override
        public UserGmcTemplatesBean createFromParcel(Parcel in) {
            return new UserGmcTemplatesBean(in);
        }

        @Override
        public UserGmcTemplatesBean[] newArray(int size) {
            return new UserGmcTemplatesBean[size];
        }
    };
    public String getCertAlg() {
        return certAlg;
    }

    public String getCertType() {
        return certType;
    }

    public String getDateUnit() {
        return dateUnit;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getMaxValidity() {
        return maxValidity;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSealType() {
        return sealType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setCertAlg(String certAlg) {
        this.certAlg = certAlg;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setDateUnit(String dateUnit) {
        this.dateUnit = dateUnit;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setMaxValidity(String maxValidity) {
        this.maxValidity = maxValidity;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns 0 because no fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectName);
        dest.writeInt(templateId);
        dest.writeString(maxValidity);
        dest.writeString(dateUnit);
        dest.writeString(isVerified);
        dest.writeString(sealType);
        dest.writeString(certAlg);
        dest.writeString(certType);

    }
}
