/*
 * Holds a heartbeat status and interval, built either from a status alone or from a Parcel.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class HeartBeatResponse implements Parcelable {
    public int status;
    public int heartbeatInterval;

   /**
    * Sets only status, so heartbeatInterval keeps Java's default of 0 until it is assigned.
    */
   public HeartBeatResponse(int status){
        this.status = status;
   }

    /**
     * Reads the interval before the status, which is the order writeToParcel uses. Both are ints,
     * so a mismatch would swap them silently.
     */
    protected HeartBeatResponse(Parcel in) {
        heartbeatInterval = in.readInt();
        status = in.readInt();
    }

    public static final Creator<HeartBeatResponse> CREATOR = new Creator<HeartBeatResponse>() {
        @Override
        public HeartBeatResponse createFromParcel(Parcel in) {
            return new HeartBeatResponse(in);
        }

        @Override
        public HeartBeatResponse[] newArray(int size) {
            return new HeartBeatResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(heartbeatInterval);
        dest.writeInt(status);
    }
}
