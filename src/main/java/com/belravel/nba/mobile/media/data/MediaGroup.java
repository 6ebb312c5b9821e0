/*
 * Reads the heading and each Item child, and ORs every item's type bitmask into the has* flags as
 * it goes.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One headed group of media items; the has* flags tell which filter tabs the group shows in
 * (a MULTIPLE item counts for every type in its bitmask).
 */
public class MediaGroup extends ArrayList<MediaItem> {

    private static final long serialVersionUID = 1L;

    public String heading;
    public boolean hasAudio;
    public boolean hasBlogs;
    public boolean hasNews;
    public boolean hasPhotos;
    public boolean hasVideo;

    public MediaGroup(Node node) {
        heading = node.getAttributeWithName("Heading");

        for (Node itemNode : node.getChildrenWithName("Item")) {
            MediaItem item = new MediaItem(itemNode);
            add(item);

            // Example: an item whose bitmask has the AUDIO and VIDEO bits sets both hasAudio and
            // hasVideo. Flags only ever turn on, so an empty group leaves all of them false.
            int bitmask = item.type.getBitmask();
            hasAudio |= (bitmask & MediaItem.Type.AUDIO.getBitmask()) != 0;
            hasBlogs |= (bitmask & MediaItem.Type.BLOG.getBitmask()) != 0;
            hasNews |= (bitmask & MediaItem.Type.NEWS.getBitmask()) != 0;
            hasPhotos |= (bitmask & MediaItem.Type.PHOTOS.getBitmask()) != 0;
            hasVideo |= (bitmask & MediaItem.Type.VIDEO.getBitmask()) != 0;
        }
    }
}
