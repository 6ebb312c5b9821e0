/*
 * Reads one pickable category from its node: the Id attribute, the Title, Value, ImageUrl and URL
 * texts, each passed through HeadlinePhotoData.valueOf, and the Selected attribute as its starting
 * selection.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A category of the "top categories" card (a stat leader category the user can pick). */
public class TopCategoriesCardItem implements Serializable {

    public final String id;
    public final String title;
    public final String value;
    public final String imageUrl;
    public final String url;
    /**
     * Not final: the edit categories popup writes it when a box is ticked, so it holds the current
     * choice rather than the feed's value.
     */
    public boolean isSelected;

    public TopCategoriesCardItem(Node node) {
        id = HeadlinePhotoData.valueOf(node.getAttributeWithName("Id"));
        title = HeadlinePhotoData.valueOf(node.getTextForChild("Title"));
        value = HeadlinePhotoData.valueOf(node.getTextForChild("Value"));
        imageUrl = HeadlinePhotoData.valueOf(node.getTextForChild("ImageUrl"));
        url = HeadlinePhotoData.valueOf(node.getTextForChild("URL"));
        isSelected = node.getBooleanAttributeWithName("Selected");
    }
}
