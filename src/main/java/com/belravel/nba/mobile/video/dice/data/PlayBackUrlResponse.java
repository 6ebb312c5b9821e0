/*
 * Holds a video id, an event id, a player URL callback string and tags, parcelled in that order so
 * the data can move between Android components.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class PlayBackUrlResponse implements Parcelable {
    public int videoId;
    public int eventId;
    public String playerUrlCallback;
    public ArrayList<String> tags;

    /**
     * The two ints come first and must stay in writeToParcel's order, or videoId and eventId swap.
     * Tags are read last and come back null if a null list was written.
     */
    protected PlayBackUrlResponse(Parcel in) {
        videoId = in.readInt();
        eventId = in.readInt();
        playerUrlCallback = in.readString();
        tags = in.createStringArrayList();
    }

    public static final Creator<PlayBackUrlResponse> CREATOR = new Creator<PlayBackUrlResponse>() {
        @Override
        public PlayBackUrlResponse createFromParcel(Parcel in) {
            return new PlayBackUrlResponse(in);
        }

        @Override
        public PlayBackUrlResponse[] newArray(int size) {
            return new PlayBackUrlResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeInt(eventId);
        dest.writeString(playerUrlCallback);
        dest.writeStringList(tags);
    }
}
