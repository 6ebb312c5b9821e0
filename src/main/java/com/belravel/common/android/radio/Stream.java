/*
 * Wraps a MediaItem as a radio stream, built either directly or from a feed XML node whose
 * optional enabled attribute sets is_enabled.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A radio stream: the media item that describes it (title, stream url, whether it is exclusive). */
public class Stream implements Serializable {

    public final MediaItem item;
    /** False for a stream the feed lists but has switched off. */
    public boolean is_enabled = true;

    public Stream(MediaItem item) {
        this.item = item;
    }

    public Stream(Node node) {
        this(new MediaItem(node));
        // A missing attribute counts as enabled. Any value other than a case-insensitive "true"
        // disables the stream, so "yes" gives false.
        String enabled = node.getAttributeWithName("enabled");
        is_enabled = enabled == null || Boolean.parseBoolean(enabled);
    }

    public String getUrl() {
        return item.url;
    }

    public String getTitle() {
        return item.title;
    }
}
