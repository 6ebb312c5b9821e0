/*
 * Keeps downloaded bitmaps in a process-wide LRU cache bounded by bytes and downloads misses on a
 * small shared thread pool. retrieve is the common path: a cache hit is delivered at once, while a
 * miss is fetched by download, stored only if it decoded, and delivered either way. The listener
 * therefore also hears about failures, with a null bitmap. Delivery goes through the caller's
 * handler when one is given, otherwise on the thread that produced the result.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.belravel.common.android.network.OkConnectionFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Images by url: kept in memory once downloaded; retreiveImage downloads one off the main thread
 * and tells the listener on the given handler.
 */
public class ImageCache {

    public interface ImageCacheListener {
        void onImageRetreived(String url, Bitmap bmp, Object target);
    }

    /**
     * Three worker threads, so at most three downloads run at once and further requests wait in
     * the queue.
     */
    static final ExecutorService loader = Executors.newFixedThreadPool(3);
    /**
     * The limit counts bitmap bytes, not entries: 8 MiB holds two 1024x1024 ARGB_8888 images of 4
     * MiB each.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        return url != null && cache.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return url == null ? null : cache.get(url);
    }

    public static void retreiveImage(Handler handler, String url, ImageCacheListener listener) {
        retreiveImage(handler, url, listener, null);
    }

    public static void retreiveImage(final Handler handler, final String url, final ImageCacheListener listener, final Object target) {
        retrieve(cache, handler, url, listener, target);
    }

    /**
     * The store is a parameter, so this path works on any LruCache; the public methods always pass
     * the shared cache.
     */
    static void retrieve(final LruCache<String, Bitmap> store, final Handler handler, final String url,
                         final ImageCacheListener listener, final Object target) {
        if (url == null || url.isEmpty()) return;
        Bitmap cached = store.get(url);
        if (cached != null) {
            // A hit is delivered before retrieve returns, through the handler if one is given,
            // else on the caller's thread.
            deliver(handler, url, cached, listener, target);
            return;
        }
        loader.execute(() -> {
            Bitmap bmp = download(url);
            // A failed download is not cached, so a later request tries again.
            if (bmp != null) store.put(url, bmp);
            deliver(handler, url, bmp, listener, target);
        });
    }

    private static void deliver(Handler handler, final String url, final Bitmap bmp, final ImageCacheListener listener, final Object target) {
        if (listener == null) return;
        // With no handler, a miss reaches the listener on a loader thread, not the main thread.
        if (handler == null) listener.onImageRetreived(url, bmp, target);
        else handler.post(() -> listener.onImageRetreived(url, bmp, target));
    }

    static Bitmap download(String url) {
        try (Response response = OkConnectionFactory.getCachedClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // An unsuccessful status or a missing body gives null, the same result as a failed
            // decode.
            if (!response.isSuccessful() || response.body() == null) return null;
            byte[] bytes = response.body().bytes();
            // decodeByteArray returns null for bytes it cannot decode as an image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            DLog.v("Image download failed: " + url + " " + e);
            return null;
        }
    }
}
