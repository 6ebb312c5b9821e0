/*
 * An item's media list is searched by category id.
 */
package com.belrelia.sdk.core.event.models;

import java.util.List;

/**
 * One media file of an event, artist or promotion; the API keys each file by its category id (see
 * ArraysTypeAdapterFactory, which reads either form into a Media list).
 */
public class MediaInfo {
    public int categoryId;
    public String fileName;

    /** All media files of one item. */
    public static class Media {
        public List<MediaInfo> media;

        /**
         * The file of the given category id, or null when the item has none.
         */
        public MediaInfo getImageForId(int categoryId) {
            if (media == null) {
                return null;
            }
            // Skips null entries and returns the first match, so a later file with the same
            // category id is never reached.
            for (MediaInfo info : media) {
                if (info != null && info.categoryId == categoryId) {
                    return info;
                }
            }
            return null;
        }
    }
}
