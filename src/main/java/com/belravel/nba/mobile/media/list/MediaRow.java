/*
 * Each constructor fixes the type and fills only the fields that type uses; the rest stay null or
 * false.
 */
package com.belravel.nba.mobile.media.list;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.data.MediaGroup;

/**
 * One row of a media list: a group header, a media item (with its image layout), an inline ad or
 * the "no media" placeholder.
 */
public class MediaRow {

    /**
     * MediaListAdapter uses the ordinals as view types and the number of values as the type count,
     * so adding a value adds a view type.
     */
    public enum Type {
        HEADER, ITEM, INLINE_AD, NO_MEDIA,
        // the media kinds, in a standard and a large (LG) layout
        NEWS, NEWS_LG, AUDIO, AUDIO_LG, VIDEO, VIDEO_LG, PHOTOS, PHOTOS_LG
    }

    public final Type type;
    public String header;
    public MediaItem item;
    public boolean largeImage;
    public boolean topCropImage;
    public AdsData.Ad ad;

    public MediaRow(Type type) {
        this.type = type;
    }

    public MediaRow(MediaGroup group) {
        this.type = Type.HEADER;
        this.header = group.heading;
    }

    /**
     * largeImage and topCropImage carry the feed's image flags for this item's layout.
     */
    public MediaRow(MediaItem item, boolean largeImage, boolean topCropImage) {
        this.type = Type.ITEM;
        this.item = item;
        this.largeImage = largeImage;
        this.topCropImage = topCropImage;
    }

    public MediaRow(AdsData.Ad ad) {
        this.type = Type.INLINE_AD;
        this.ad = ad;
    }
}
