/*
 * Holds a content item's access-check details (artwork URLs, text, duration, id, type, access
 * level and a nested ContentDownload) so Android can pass it between components as a Parcelable.
 * The protected constructor and writeToParcel must visit the fields in exactly the same order,
 * because a Parcel carries no field names. CREATOR is the entry point the platform uses to rebuild
 * an instance.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AccessCheckResponse implements Parcelable {
    public String posterUrl;
    public String coverUrl;
    public int maxHeight;
    public String thumbnailsPreview;
    public String longDescription;
    public int duration;
    public String description;
    public String title;
    public ContentDownload contentDownload;
    public boolean favourite;
    public String thumbnailUrl;
    public int id;
    public String type;
    public String accessLevel;

    /**
     * Reads fields in the order writeToParcel writes them. Adding, removing or reordering a field
     * on one side but not the other shifts every later value.
     */
    protected AccessCheckResponse(Parcel in) {
        posterUrl = in.readString();
        coverUrl = in.readString();
        maxHeight = in.readInt();
        thumbnailsPreview = in.readString();
        longDescription = in.readString();
        duration = in.readInt();
        description = in.readString();
        title = in.readString();
        // Uses ContentDownload's class loader so the nested object can be recreated. A null
        // written by writeParcelable comes back as null.
        contentDownload = in.readParcelable(ContentDownload.class.getClassLoader());
        // Booleans travel as a byte: 1 for true and 0 for false, so any non-zero byte reads as
        // true.
        favourite = in.readByte() != 0;
        thumbnailUrl = in.readString();
        id = in.readInt();
        type = in.readString();
        accessLevel = in.readString();
    }

    public static final Creator<AccessCheckResponse> CREATOR = new Creator<AccessCheckResponse>() {
        @Override
        public AccessCheckResponse createFromParcel(Parcel in) {
            return new AccessCheckResponse(in);
        }

        @Override
        public AccessCheckResponse[] newArray(int size) {
            return new AccessCheckResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(posterUrl);
        dest.writeString(coverUrl);
        dest.writeInt(maxHeight);
        dest.writeString(thumbnailsPreview);
        dest.writeString(longDescription);
        dest.writeInt(duration);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeParcelable(contentDownload, flags);
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeString(thumbnailUrl);
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(accessLevel);
    }
}
