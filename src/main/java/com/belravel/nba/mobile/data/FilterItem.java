/*
 * Builds one choice from the attributes of an XML Item node and carries it between Android
 * components as a Parcelable. Title is parsed and parcelled, but title is not written to the
 * parcel: both constructors copy it from Title, so the two fields hold the same string after
 * either path.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/**
 * One choice of a Filter (a tab of a filtered screen), from the attributes of its Item node;
 * writeToParcel and FilterItem(Parcel) keep the same field order.
 */
public class FilterItem implements Parcelable {
    public String id;
    public String Title;
    public String title;
    public String Type;
    public String name;
    public String resourceMajorType;
    public String urlParameterForWebView;

    /**
     * Each field reads the attribute whose name is the field's name with a capital first letter;
     * Title fills both Title and title.
     */
    public FilterItem(Node node) {
        id = node.getAttributeWithName("Id");
        Title = node.getAttributeWithName("Title");
        title = Title;
        Type = node.getAttributeWithName("Type");
        name = node.getAttributeWithName("Name");
        resourceMajorType = node.getAttributeWithName("ResourceMajorType");
        urlParameterForWebView = node.getAttributeWithName("UrlParameterForWebView");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.Title);
        dest.writeString(this.Type);
        dest.writeString(this.name);
        dest.writeString(this.resourceMajorType);
        dest.writeString(this.urlParameterForWebView);
    }

    /**
     * The six reads match the six writes in writeToParcel, and readString returns null wherever a
     * null was written, so absent attributes stay null after the trip.
     */
    protected FilterItem(Parcel in) {
        this.id = in.readString();
        this.Title = in.readString();
        this.title = this.Title;
        this.Type = in.readString();
        this.name = in.readString();
        this.resourceMajorType = in.readString();
        this.urlParameterForWebView = in.readString();
    }

    public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel source) {
            return new FilterItem(source);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };
}
