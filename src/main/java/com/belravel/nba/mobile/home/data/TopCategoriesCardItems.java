/*
 * Collects every "Category" child as a TopCategoriesCardItem in feed order; getSelectedItems
 * filters that list by each item's current isSelected flag.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The categories of a "top categories" card: all of them ("Category" elements), and those selected. */
public class TopCategoriesCardItems {

    public final ArrayList<TopCategoriesCardItem> allItems = new ArrayList<>();

    public TopCategoriesCardItems(Node node) {
        for (Node category : node.getChildrenWithName("Category")) {
            allItems.add(new TopCategoriesCardItem(category));
        }
    }

    /**
     * Builds a fresh list on every call, in allItems order, so flags changed after parsing are
     * reflected; with nothing selected it returns an empty list.
     */
    public ArrayList<TopCategoriesCardItem> getSelectedItems() {
        ArrayList<TopCategoriesCardItem> selected = new ArrayList<>();
        for (TopCategoriesCardItem item : allItems) {
            if (item.isSelected) {
                selected.add(item);
            }
        }
        return selected;
    }
}
