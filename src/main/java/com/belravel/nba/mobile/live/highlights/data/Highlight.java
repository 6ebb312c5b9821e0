/*
 * Parses one highlight element: id, title and time come from its attributes, and the video and
 * thumbnail urls come from child elements.
 */
package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One live highlight: its title, the time in the game, the video it links to and its thumbnail.
 */
public class Highlight implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String time;
    public String url;
    public String thumbnailUrl;

    public Highlight(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        time = node.getAttributeWithName("Time");
        url = node.getTextForChild("Url");
        thumbnailUrl = node.getTextForChild("ThumbnailUrl");
    }
}
