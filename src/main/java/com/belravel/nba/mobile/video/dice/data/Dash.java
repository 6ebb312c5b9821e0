/*
 * Holds a DASH stream URL and a list of subtitle strings as a Parcelable. It travels nested inside
 * DiceVideoUrlResponse.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Dash implements Parcelable {
    public ArrayList<String> subtitles;
    public String url;

    protected Dash(Parcel in) {
        // The list comes first, matching writeStringList in writeToParcel. A null list written
        // there is read back as null, not as an empty list.
        subtitles = in.createStringArrayList();
        url = in.readString();
    }

    public static final Creator<Dash> CREATOR = new Creator<Dash>() {
        @Override
        public Dash createFromParcel(Parcel in) {
            return new Dash(in);
        }

        @Override
        public Dash[] newArray(int size) {
            return new Dash[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeStringList(subtitles);
        dest.writeString(url);
    }
}
