/*
 * Pairs the tapped media item with its list index. Both are final and fixed when the event is
 * built.
 */
package com.belravel.nba.mobile.media;

import com.belravel.common.android.model.MediaItem;

/**
 * Posted on the VIDEO_Q_BUS bus when an item of the video list is tapped, with its list position.
 */
public class VideoClickedEvent {

    public final MediaItem item;
    public final int index;

    public VideoClickedEvent(MediaItem item, int index) {
        this.item = item;
        this.index = index;
    }
}
