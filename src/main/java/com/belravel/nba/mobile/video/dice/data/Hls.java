/*
 * Holds an HLS stream URL and a list of subtitle strings as a Parcelable nested inside
 * DiceVideoUrlResponse. Its layout matches Dash.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Hls implements Parcelable {
    public ArrayList<String> subtitles;
    public String url;

    protected Hls(Parcel in) {
        // Subtitles are read first to match writeStringList, and a null list stays null after the
        // round trip.
        subtitles = in.createStringArrayList();
        url = in.readString();
    }

    public static final Creator<Hls> CREATOR = new Creator<Hls>() {
        @Override
        public Hls createFromParcel(Parcel in) {
            return new Hls(in);
        }

        @Override
        public Hls[] newArray(int size) {
            return new Hls[size];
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
