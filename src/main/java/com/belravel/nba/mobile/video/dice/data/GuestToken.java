/*
 * Keeps an authorisation token and a refresh token together as a Parcelable, writing and reading
 * them in that order.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GuestToken implements Parcelable {

    public String authorisationToken;
    public  String refreshToken;

    /**
     * Both fields are strings, so reversing the order here or in writeToParcel would swap the
     * tokens without any error.
     */
    protected GuestToken(Parcel in) {
        authorisationToken = in.readString();
        refreshToken = in.readString();
    }

    public static final Creator<GuestToken> CREATOR = new Creator<GuestToken>() {
        @Override
        public GuestToken createFromParcel(Parcel in) {
            return new GuestToken(in);
        }

        @Override
        public GuestToken[] newArray(int size) {
            return new GuestToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(authorisationToken);
        dest.writeString(refreshToken);
    }
}
