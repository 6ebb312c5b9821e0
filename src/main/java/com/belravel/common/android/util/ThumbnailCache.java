/*
 * Keeps small bitmaps in a dedicated LruCache of about 2 MB, measured in bitmap bytes, and hands
 * that cache to ImageCache.retrieve for fetching.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;

/** Like ImageCache, for small images, in a cache of its own. */
public class ThumbnailCache {

    /**
     * sizeOf returns bytes, so the 2 * 1024 * 1024 limit caps total pixel memory, and the least
     * recently used bitmaps are evicted first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        // The null checks are needed because LruCache rejects null keys with a
        // NullPointerException.
        return url != null && cache.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return url == null ? null : cache.get(url);
    }

    public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener) {
        ImageCache.retrieve(cache, handler, url, listener, null);
    }

    public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object target) {
        ImageCache.retrieve(cache, handler, url, listener, target);
    }
}
