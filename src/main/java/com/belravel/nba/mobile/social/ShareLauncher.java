/*
 * Holds a title and url taken from a media item and sends them to the system chooser as plain
 * text. setShareData must run before systemShare, or the share carries empty text.
 */
package com.belravel.nba.mobile.social;

import android.content.Intent;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;

/**
 * Shares a media item through the system share sheet, from the screen that shows it; the resource
 * major and minor name that screen.
 */
public class ShareLauncher {

    private final YinzActivity activity;
    private String title = "";
    private String url = "";

    public ShareLauncher(YinzActivity activity, String resourceMajor, String resourceMinor) {
        this.activity = activity;
    }

    public void setShareData(MediaItem item) {
        title = item.title;
        // Prefers the item's share url; an empty one falls back to the item's own url.
        url = item.social.shareUrl.isEmpty() ? item.url : item.social.shareUrl;
    }

    public void systemShare() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // With no title the text is just the url; otherwise it is the title, a space, then the
        // url.
        send.putExtra(Intent.EXTRA_TEXT, title.isEmpty() ? url : title + " " + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
