/*
 * Carries the tapped media item to the options listener. The item is final and set once, when the
 * event is built.
 */
package com.belravel.nba.mobile.media;

import com.belravel.common.android.model.MediaItem;

/**
 * Posted on the MEDIA_PLAYER_OPTIONS bus when an item's options button is tapped.
 */
public class MediaOptionClickEvent {

    public final MediaItem item;

    public MediaOptionClickEvent(MediaItem item) {
        this.item = item;
    }
}
