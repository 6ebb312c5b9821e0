/*
 * Holds the team listing parsed from XML: sections of teams and the filters that can be applied to
 * them. Being Parcelable lets the whole structure, including the nested sections and filters, be
 * passed between Android components.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class TeamList implements Parcelable {
    public ArrayList<Section> sections;
    public ArrayList<Filter> filters;

    public TeamList(Node node) {
      sections = new ArrayList<>();
      ArrayList<Node> sectionNodes = node.getChildrenWithName("Section");
      // Section children sit directly under the node, while filters sit one level down under a
      // Filters child.
      for (Node sn : sectionNodes) sections.add(new Section(sn));

      filters = new ArrayList<>();
      ArrayList<Node> filterNodes = node.getChildWithName("Filters").getChildrenWithName("Filter");
      for (Node f : filterNodes) {
        filters.add(new Filter(f));
      }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.sections);
        // Sections are written before filters, the order in which TeamList(Parcel) reads them
        // back.
        dest.writeList(this.filters);
    }

    protected TeamList(Parcel in) {
        this.sections = new ArrayList<>();
        // Each list is read with its element class's loader so that the Section and Filter objects
        // are rebuilt.
        in.readList(this.sections, Section.class.getClassLoader());
        this.filters = new ArrayList<>();
        in.readList(this.filters, Filter.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeamList> CREATOR = new Parcelable.Creator<TeamList>() {
        @Override
        public TeamList createFromParcel(Parcel source) {
            return new TeamList(source);
        }

        @Override
        public TeamList[] newArray(int size) {
            return new TeamList[size];
        }
    };
}
