/*
 * Holds one link of the terms-and-conditions config, its address and display text, filled by Gson
 * from the "url" and "text" keys and rebuilt from parcels through CREATOR.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Url implements Parcelable {

    /**
     * Used by TermsConditionsConfigData to read its typed list of links from a parcel.
     */
    public static final Parcelable.Creator<Url> CREATOR = new Parcelable.Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel in) {
            return new Url(in);
        }
        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };

    @SerializedName("url")
    private String mUrl;

    @SerializedName("text")
    private String mText;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two values back in this same order, url before text.
        dest.writeValue(mUrl);
        dest.writeValue(mText);
    }

    public Url() {
    }

    protected Url(Parcel in) {
        this.mUrl = (String) in.readValue(String.class.getClassLoader());
        this.mText = (String) in.readValue(String.class.getClassLoader());
    }
}
