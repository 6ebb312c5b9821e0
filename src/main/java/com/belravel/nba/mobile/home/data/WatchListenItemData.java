/*
 * Collects a node's "Item" children as WatchListenItem rows in feed order. The getter returns the
 * live list, so changes made through it reach this object.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The watch and listen popup's feed: its rows ("Item" elements) in order. */
public class WatchListenItemData {

    private final ArrayList<WatchListenItem> watchListenItems = new ArrayList<>();

    public WatchListenItemData(Node node) {
        for (Node item : node.getChildrenWithName("Item")) {
            watchListenItems.add(new WatchListenItem(item));
        }
    }

    public ArrayList<WatchListenItem> getwatchListenItems() {
        return watchListenItems;
    }
}
