/*
 * Holds the terms-and-conditions config: page texts, version, last-updated date, the enabled flag,
 * and lists of messages, consents and links. Gson fills it from the JSON keys named in
 * @SerializedName. The three id-list getters derive profile-field lists from the consents on each
 * call, and those lists are not stored in the parcel. Parcelable lets the whole config pass in
 * fragment arguments, where the parcel layout must match between writeToParcel and the Parcel
 * constructor.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TermsConditionsConfigData implements Parcelable
{

    @SerializedName("version")
    private String mVersion;
    @SerializedName("title")
    private String mPageTitle;
    @SerializedName("acceptText")
    private String mAcceptText;
    @SerializedName("fullText")
    private String mFullPolicy;
    @SerializedName("lastUpdated")
    private String mLastUpdatedDate;
    @SerializedName("messages")
    private List<Messages> mMessages;
    @SerializedName("consents")
    private List<Consents> mConsents;
    @SerializedName("urls")
    private List<Url> mUrls;
    @SerializedName("expandText")
    private String mExpandText;
    /**
     * A string, not a boolean; isGDPREnabled returns it as stored, so callers must interpret its
     * text.
     */
    @SerializedName("enabled")
    private String mGDPREnabled;
    /**
     * Each holds the last result of its matching getter; every call rebuilds it from the consents,
     * and none of the three is parceled.
     */
    private List<String> mConsentIdList;
    private List<String> mOptionalConsentIdList;
    private List<String> mRequiredConsentIdList;


    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getLastUpdatedDate() {
        return mLastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.mLastUpdatedDate = lastUpdatedDate;
    }

    public String getAcceptText() {
        return mAcceptText;
    }

    public void setAcceptText(String acceptText) {
        this.mAcceptText = acceptText;
    }

    public String getFullPolicy() {
        return mFullPolicy;
    }

    public void setFullPolicy(String fullPolicy) {
        this.mFullPolicy = fullPolicy;
    }

    public List<Messages> getMessages() {
        return mMessages;
    }

    public void setMessages(List<Messages> messages) {
        this.mMessages = messages;
    }

    public List<Consents> getConsents() {
        return mConsents;
    }

    public void setConsents(List<Consents> consents) {
        this.mConsents = consents;
    }

    public List<Url> getUrls() {
        return mUrls;
    }

    public void setUrls(List<Url> urls) {
        this.mUrls = urls;
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
    }

    /**
     * Profile fields of consents marked required; throws if the consent list is null. A null
     * "required" value counts as not required.
     */
    public List<String> getRequiredConsentIdList() {
        // Example: consents with profile fields A, B and C, whose required values are true, null
        // and false, give [A]; the optional list gives [B, C], so each consent lands in exactly
        // one of the two lists.
        mRequiredConsentIdList = new ArrayList<>();
        for (Consents consents : getConsents()) {
            if(Boolean.TRUE.equals(consents.getIsRequired())) {
                mRequiredConsentIdList.add(consents.getProfileField());
            }
        }
        return mRequiredConsentIdList;
    }

    /**
     * Profile fields of consents not marked required; a null "required" value counts as optional,
     * matching the required list.
     */
    public List<String> getOptionalConsentIdList() {
        mOptionalConsentIdList = new ArrayList<>();
        for (Consents consents : getConsents()) {
            if(!Boolean.TRUE.equals(consents.getIsRequired())) {
                mOptionalConsentIdList.add(consents.getProfileField());
            }
        }
        return mOptionalConsentIdList;
    }

    /**
     * Profile fields of all consents in list order, with duplicates kept; as with the other two
     * lists, a null consent list makes the loop throw NullPointerException.
     */
    public List<String> getConsentIdList() {
        mConsentIdList = new ArrayList<>();
        for (Consents consents : getConsents()) {
            mConsentIdList.add(consents.getProfileField());
        }
        return mConsentIdList;
    }

    public String isGDPREnabled() {
        return mGDPREnabled;
    }

    public void setGDPREnabled(String GDPREnabled) {
        this.mGDPREnabled = GDPREnabled;
    }

    public String getExpandText() {
        return mExpandText;
    }

    public void setExpandText(String expand_text) {
        this.mExpandText = expand_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Consents are written between the accept text and the full policy, not in
        // field-declaration order; the Parcel constructor mirrors this exact sequence, so any
        // change must be made in both.
        dest.writeValue(mVersion);
        dest.writeValue(mPageTitle);
        dest.writeValue(mAcceptText);
        // writeTypedList writes a length of -1 for a null list, so createTypedArrayList reads null
        // back; an empty list stays empty.
        dest.writeTypedList(mConsents);
        dest.writeValue(mFullPolicy);
        dest.writeValue(mLastUpdatedDate);
        dest.writeTypedList(mMessages);
        dest.writeTypedList(mUrls);
        dest.writeValue(mExpandText);
        dest.writeValue(mGDPREnabled);
    }

    public TermsConditionsConfigData() {
    }

    /**
     * Used by CREATOR; the three derived id lists are not read here and are rebuilt when their
     * getters are called.
     */
    protected TermsConditionsConfigData(Parcel in) {
        this.mVersion = (String) in.readValue(String.class.getClassLoader());
        this.mPageTitle = (String) in.readValue(String.class.getClassLoader());
        this.mAcceptText = (String) in.readValue(String.class.getClassLoader());
        this.mConsents = in.createTypedArrayList(Consents.CREATOR);
        this.mFullPolicy = (String) in.readValue(String.class.getClassLoader());
        this.mLastUpdatedDate = (String) in.readValue(String.class.getClassLoader());
        this.mMessages = in.createTypedArrayList(Messages.CREATOR);
        this.mUrls = in.createTypedArrayList(Url.CREATOR);
        this.mExpandText = (String) in.readValue(String.class.getClassLoader());
        this.mGDPREnabled = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<TermsConditionsConfigData> CREATOR = new Parcelable.Creator<TermsConditionsConfigData>() {
        @Override
        public TermsConditionsConfigData createFromParcel(Parcel source) {
            return new TermsConditionsConfigData(source);
        }

        @Override
        public TermsConditionsConfigData[] newArray(int size) {
            return new TermsConditionsConfigData[size];
        }
    };
}
