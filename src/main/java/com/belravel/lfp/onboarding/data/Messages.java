/*
 * Holds one message entry of the terms-and-conditions config, filled by Gson from the JSON keys in
 * @SerializedName and carried in a parceled TermsConditionsConfigData through CREATOR.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Messages implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("text")
    private String mText;


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four nullable strings with writeValue in the order id, title, icon, text; the
        // Parcel constructor reads them back in exactly that order, so both must change together.
        dest.writeValue(mId);
        dest.writeValue(mTitle);
        dest.writeValue(mIconUrl);
        dest.writeValue(mText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The only declared constructor, used by CREATOR when a typed list of messages is read from a
     * parcel.
     */
    protected Messages(Parcel in) {
        this.mId = (String) in.readValue(String.class.getClassLoader());
        this.mTitle = (String) in.readValue(String.class.getClassLoader());
        this.mIconUrl = (String) in.readValue(String.class.getClassLoader());
        this.mText = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Messages> CREATOR = new Creator<Messages>() {
        @Override
        public Messages createFromParcel(Parcel source) {
            return new Messages(source);
        }

        @Override
        public Messages[] newArray(int size) {
            return new Messages[size];
        }
    };
}
