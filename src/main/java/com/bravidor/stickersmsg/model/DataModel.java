/*
 * A status file described by its path and a display name. It is Parcelable so that lists of it can
 * travel in intent extras, as the download grid does when it opens the preview.
 */
package com.bravidor.stickersmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataModel implements Parcelable {
    String filePath, name;

    public DataModel(String filePath, String name) {
        this.filePath = filePath;
        this.name = name;
    }

    /**
     * This constructor must read the fields in the order writeToParcel writes them, path then
     * name; otherwise the two strings come back swapped.
     */
    protected DataModel(Parcel in) {
        filePath = in.readString();
        name = in.readString();
    }

    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel in) {
            return new DataModel(in);
        }

        @Override
        public DataModel[] newArray(int size) {
            return new DataModel[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(name);
    }
}
