/*
 * Wraps a single permission string so it can be nested inside other Parcelables, such as
 * AccessCheckResponse and AccessLevel, through readParcelable and writeParcelable.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentDownload implements Parcelable {
    public String permission;

    /**
     * This is the only field, so the read and write order cannot drift apart.
     */
    protected ContentDownload(Parcel in) {
        permission = in.readString();
    }

    public static final Creator<ContentDownload> CREATOR = new Creator<ContentDownload>() {
        @Override
        public ContentDownload createFromParcel(Parcel in) {
            return new ContentDownload(in);
        }

        @Override
        public ContentDownload[] newArray(int size) {
            return new ContentDownload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
    }
}
