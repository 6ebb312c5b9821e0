/*
 * Holds a team's Id and Name attributes and carries them through a Parcel. The parcel constructor
 * reads the two strings back in the order writeToParcel writes them, and CREATOR rebuilds
 * instances through it.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/**
 * A team of a Section, from its Team node's attributes; writeToParcel and Team(Parcel) keep the
 * same field order.
 */
public class Team implements Parcelable {
    public String id;
    public String name;

    public Team(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first and name second; the parcel constructor must read them in this
        // order.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected Team(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Used by the platform to rebuild teams and arrays of teams from a parcel.
     */
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
