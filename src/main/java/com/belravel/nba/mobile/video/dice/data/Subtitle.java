/*
 * Carries one subtitle track across a Parcel as three strings. writeToParcel and the parcel
 * constructor must agree on the url, lang and format sequence, or the fields come back swapped.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parcelable subtitle track of a video: its file url, language code and format ("vtt", "srt").
 * The three strings are read in the order written.
 */
public class Subtitle implements Parcelable {
    public String url;
    public String lang;
    public String format;

    protected Subtitle(Parcel in) {
        url = in.readString();
        lang = in.readString();
        format = in.readString();
    }

    /**
     * Required by the Parcelable contract; Parcel looks it up by this exact name to rebuild
     * Subtitle items and arrays.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Keep the order in step with the parcel constructor.
        dest.writeString(url);
        dest.writeString(lang);
        dest.writeString(format);
    }
}
