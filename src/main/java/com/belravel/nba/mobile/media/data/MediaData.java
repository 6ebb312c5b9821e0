/*
 * Parses a whole media feed node: the LargeImages and TopCropImages flags, the Buttons child, the
 * optional MediaMore link and every Group child in order.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its groups in feed order, the filter buttons and the image display flags.
 */
public class MediaData extends ArrayList<MediaGroup> {

    private static final long serialVersionUID = 1L;

    public ButtonData buttons;
    public boolean hasLargeImages;
    public boolean topCropImages;
    public boolean hasMediaMoreButton;
    public String mediaMoreTitle;
    public String mediaMoreUrl;

    public MediaData(Node node) {
        hasLargeImages = node.getBooleanAttributeWithName("LargeImages");
        topCropImages = node.getBooleanAttributeWithName("TopCropImages");

        buttons = new ButtonData(node.getChildWithName("Buttons"));

        Node more = node.getChildWithName("MediaMore");
        if (more != null) {
            mediaMoreTitle = more.getAttributeWithName("Title");
            mediaMoreUrl = more.getAttributeWithName("Url");
        }
        // The more button is on only when a MediaMore child has a non-empty Url. A missing node or
        // an empty Url leaves it off, though the title may still be set.
        hasMediaMoreButton = mediaMoreUrl != null && mediaMoreUrl.length() > 0;

        for (Node group : node.getChildrenWithName("Group")) {
            add(new MediaGroup(group));
        }
    }
}
