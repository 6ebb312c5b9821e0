/*
 * Carries one language's text for a video (long description, description, language code and title)
 * and parcels it so DiceVideoUrlResponse can hold a typed list of them.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Localisation implements Parcelable {
    public String longDescription;
    public String description;
    public String languageCode;
    public String title;

    /**
     * Reads four strings in write order. A swap here would, for example, put the title into
     * languageCode with no error.
     */
    protected Localisation(Parcel in) {
        longDescription = in.readString();
        description = in.readString();
        languageCode = in.readString();
        title = in.readString();
    }

    /**
     * DiceVideoUrlResponse passes this to createTypedArrayList to rebuild each element of its
     * localisations list.
     */
    public static final Creator<Localisation> CREATOR = new Creator<Localisation>() {
        @Override
        public Localisation createFromParcel(Parcel in) {
            return new Localisation(in);
        }

        @Override
        public Localisation[] newArray(int size) {
            return new Localisation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(longDescription);
        dest.writeString(description);
        dest.writeString(languageCode);
        dest.writeString(title);
    }
}
