/*
 * Holds one filter parsed from XML: its query parameter, type, current value and list of items. It
 * is Parcelable so it can be passed between Android components, and the parcel constructor reads
 * the fields back in the same order that writeToParcel writes them.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Filter implements Parcelable {
    public String queryParam;
    public String type;
    public String current;
    public ArrayList<FilterItem> filterItems;

    public Filter(Node node) {
      queryParam = node.getAttributeWithName("QueryParameter");
      type = node.getAttributeWithName("Type");
      current = node.getAttributeWithName("Current");

      filterItems = new ArrayList<>();
      // The FilterItems child is fetched and each of its Item children becomes a FilterItem, in
      // document order.
      ArrayList<Node> filterItemNodes = node.getChildWithName("FilterItems").getChildrenWithName("Item");
      for (Node fin : filterItemNodes) {
        filterItems.add(new FilterItem(fin));
      }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.queryParam);
        dest.writeString(this.type);
        dest.writeString(this.current);
        // Field order here must match Filter(Parcel); writeList writes each FilterItem as a
        // generic parcel value.
        dest.writeList(this.filterItems);
    }

    protected Filter(Parcel in) {
        this.queryParam = in.readString();
        this.type = in.readString();
        this.current = in.readString();
        this.filterItems = new ArrayList<>();
        // FilterItem's class loader lets readList rebuild the items as their own class.
        in.readList(this.filterItems, FilterItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
