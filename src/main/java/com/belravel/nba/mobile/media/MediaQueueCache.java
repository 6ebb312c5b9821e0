/*
 * Keeps the queue in memory as one process-wide instance and mirrors every change to a private
 * file using Java serialization. The first getInstance reads the file. Each later add, remove or
 * clear rewrites the whole list and flips the item's isMediaQueued flag to match. All public
 * methods are synchronized on the instance, so changes and file writes happen one at a time.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The user's "play next" queue of media items, in the order they were added, kept in a file so it
 * outlives the video screen.
 */
public class MediaQueueCache {

    private static final String FILE_NAME = "media_queue_items";
    private static MediaQueueCache instance;

    private final ArrayList<MediaItem> queue = new ArrayList<>();

    private MediaQueueCache(Context context) {
        read(context);
    }

    public static synchronized MediaQueueCache getInstance(Context context) {
        if (instance == null) {
            instance = new MediaQueueCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns a copy of the list, so callers can't reorder the queue, although the items in it are
     * the same objects.
     */
    public synchronized ArrayList<MediaItem> getMediaQueueList() {
        return new ArrayList<>(queue);
    }

    public synchronized boolean isMediaItemQueued(String mediaId) {
        return indexOf(mediaId) >= 0;
    }

    /** Adds the item at the end of the queue, once. */
    public synchronized void storeMediaQueue(MediaItem item, Context context) {
        // A second add with the same id is ignored, so storeMediaQueue never queues an id twice.
        if (indexOf(item.id) < 0) {
            item.isMediaQueued = true;
            queue.add(item);
            write(context);
        }
    }

    public synchronized void removeMediaItem(String mediaId, Context context) {
        int index = indexOf(mediaId);
        if (index >= 0) {
            // Example: with the queue A, B, C, removing B leaves A, C, clears B's flag and
            // rewrites the file.
            queue.remove(index).isMediaQueued = false;
            write(context);
        }
    }

    public synchronized void clearMediaQueue(Context context) {
        for (MediaItem item : queue) {
            item.isMediaQueued = false;
        }
        queue.clear();
        write(context);
    }

    private int indexOf(String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            // Items with a null id never match, so a null mediaId is never found.
            if (queue.get(i).id != null && queue.get(i).id.equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void read(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        // On any read or cast failure the error is logged and the queue starts empty.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            queue.addAll((ArrayList<MediaItem>) in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            DLog.v("Could not read the media queue: " + e);
        }
    }

    private void write(Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getApplicationContext().getFilesDir(), FILE_NAME)))) {
            out.writeObject(queue);
        } catch (IOException e) {
            DLog.v("Could not write the media queue: " + e);
        }
    }
}
