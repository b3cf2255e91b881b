/*
 * Carries one server reply: a result code, a result message and a list of InfoCollect records, and
 * moves them through an Android Parcel. writeToParcel writes the two strings and then the typed
 * list, and the Parcel constructor reads them back in that same order, so any change to one must
 * be mirrored in the other. CREATOR is how Parcel-reading code rebuilds instances.
 */
package com.renlelio.CMC.activity.userInformationsharing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollectMessageBean implements Parcelable {
    private String resultCode;
    private String resultMessage;
    private List<InfoCollect> data;

    public CollectMessageBean(Parcel in) {
        resultCode = in.readString();
        resultMessage = in.readString();
        // Reads the list that writeTypedList produced, rebuilding each element through
        // InfoCollect.CREATOR; a list written as null comes back as null rather than empty.
        data = in.createTypedArrayList(InfoCollect.CREATOR);
    }

    public static final Creator<CollectMessageBean> CREATOR = new Creator<CollectMessageBean>() {
        @Override
        public CollectMessageBean createFromParcel(Parcel in) {
            return new CollectMessageBean(in);
        }

        @Override
        public CollectMessageBean[] newArray(int size) {
            return new CollectMessageBean[size];
        }
    };

    public List<InfoCollect> getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(List<InfoCollect> data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeString(resultMessage);
        dest.writeTypedList(data);
    }
}
