/*
 * Holds one consent entry of the terms-and-conditions config. Gson fills the fields from the JSON
 * keys named in @SerializedName, and Parcelable lets the entry travel inside a parceled
 * TermsConditionsConfigData, whose typed list rebuilds each entry through CREATOR. writeToParcel
 * and the Parcel constructor must handle the same seven fields in the same order.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Consents implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("profileField")
    private String mProfileField;

    /**
     * Boxed Boolean, so it is null when the JSON omits "required"; TermsConditionsConfigData
     * compares it with Boolean.TRUE rather than unboxing it.
     */
    @SerializedName("required")
    private Boolean mIsRequired;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("text")
    private String mConsentText;

    @SerializedName("title")
    private String mConsentTitle;

    @SerializedName("type")
    private String mConsentType;


    /**
     * Local selection flag that is not written to the parcel, so an unparceled copy always starts
     * as false.
     */
    private boolean is_selected = false;

    public Consents() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getProfileField() {
        return mProfileField;
    }

    public void setProfileField(String profileField) {
        this.mProfileField = profileField;
    }

    public Boolean getIsRequired() {
        return mIsRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.mIsRequired = isRequired;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getText() {
        return mConsentText;
    }

    public void setText(String text) {
        this.mConsentText = text;
    }

    public boolean isSelected() {
        return is_selected;
    }

    public void setSelected(boolean selected) {
        is_selected = selected;
    }

    public String getConsentTitle() {
        return mConsentTitle;
    }

    public void setConsentTitle(String consentTitle) {
        this.mConsentTitle = consentTitle;
    }

    public String getConsentType() {
        return mConsentType;
    }

    public void setConsentType(String consentType) {
        this.mConsentType = consentType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields come back as null; the order
        // here fixes the order read back in the Parcel constructor.
        dest.writeValue(mId);
        dest.writeValue(mProfileField);
        dest.writeValue(mIsRequired);
        dest.writeValue(mIconUrl);
        dest.writeValue(mConsentText);
        dest.writeValue(mConsentTitle);
        dest.writeValue(mConsentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Consents(Parcel in) {
        // Reads in the write order: id, profile field, required, icon, text, title, type. A new
        // field must be added at the same position in both methods.
        this.mId = (String) in.readValue(String.class.getClassLoader());
        this.mProfileField = (String) in.readValue(String.class.getClassLoader());
        this.mIsRequired = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mIconUrl = (String) in.readValue(String.class.getClassLoader());
        this.mConsentText = (String) in.readValue(String.class.getClassLoader());
        this.mConsentTitle = (String) in.readValue(String.class.getClassLoader());
        this.mConsentType = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Consents> CREATOR = new Creator<Consents>() {
        @Override
        public Consents createFromParcel(Parcel source) {
            return new Consents(source);
        }

        @Override
        public Consents[] newArray(int size) {
            return new Consents[size];
        }
    };
}
