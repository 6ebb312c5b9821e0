/*
 * Carries the access level, ad status and download permission for one piece of content, identified
 * by id and type, in a form Android can parcel. Fields are written and read in one fixed order,
 * and the nested ContentDownload travels as its own Parcelable.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AccessLevel implements Parcelable {
    public int contentId;
    public String contentType;
    public String accessLevel;
    public String adsStatus;
    public ContentDownload contentDownload;

    /**
     * Must mirror writeToParcel field for field, with contentId first and contentDownload last.
     */
    protected AccessLevel(Parcel in) {
        contentId = in.readInt();
        contentType = in.readString();
        accessLevel = in.readString();
        adsStatus = in.readString();
        contentDownload = in.readParcelable(ContentDownload.class.getClassLoader());
    }

    public static final Creator<AccessLevel> CREATOR = new Creator<AccessLevel>() {
        @Override
        public AccessLevel createFromParcel(Parcel in) {
            return new AccessLevel(in);
        }

        @Override
        public AccessLevel[] newArray(int size) {
            return new AccessLevel[size];
        }
    };

    /**
     * Zero says the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(contentId);
        dest.writeString(contentType);
        dest.writeString(accessLevel);
        dest.writeString(adsStatus);
        dest.writeParcelable(contentDownload, flags);
    }
}
