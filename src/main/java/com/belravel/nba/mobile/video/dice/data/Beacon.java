/*
 * Bundles the values of one beacon: an action code, an id string, a start time, a video string, a
 * progress value and an endpoint. It can be built in code or passed through a Parcel, and both
 * constructors fill all six fields.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

    public int action;
    public String cid;
    public long startedAt;
    public String video;
    public long progress;
    public String endpoint;
    /**
     * Rebuilds a beacon in the write order: int, String, long, String, long, String. The two longs
     * must be read with readLong, or the rest of the parcel falls out of alignment.
     */
    protected Beacon(Parcel in) {
        action = in.readInt();
        cid = in.readString();
        startedAt = in.readLong();
        video = in.readString();
        progress = in.readLong();
        endpoint = in.readString();
    }

    public Beacon(int action, String cid, long startedAt, String video, long progress, String endpoint) {
        this.action = action;
        this.cid = cid;
        this.startedAt = startedAt;
        this.video = video;
        this.progress = progress;
        this.endpoint = endpoint;
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(cid);
        dest.writeLong(startedAt);
        dest.writeString(video);
        dest.writeLong(progress);
        dest.writeString(endpoint);
    }
}
