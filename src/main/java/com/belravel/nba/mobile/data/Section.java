/*
 * Holds a named group of teams parsed from XML, with Parcelable support so that sections can be
 * sent between Android components inside a TeamList.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Section implements Parcelable {
    public String name;
    public ArrayList<Team> teams;

    public Section(Node node) {
      name = node.getAttributeWithName("Name");
      teams = new ArrayList<>();
      // Only direct Team children are read; a node with none gives an empty list, not null.
      ArrayList<Node> teamNodes = node.getChildrenWithName("Team");
      for (Node tn : teamNodes) {
        teams.add(new Team(tn));
      }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Name then teams is the order that Section(Parcel) reads back.
        dest.writeList(this.teams);
    }

    protected Section(Parcel in) {
        this.name = in.readString();
        this.teams = new ArrayList<>();
        // Team's class loader lets readList rebuild each element as a Team.
        in.readList(this.teams, Team.class.getClassLoader());
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
