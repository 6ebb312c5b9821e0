/*
 * The calls a video screen makes on whichever player fragment it hosts: start an item, release the
 * player, and ask whether an ad is showing.
 */
package com.belravel.nba.mobile.video;

import com.belravel.common.android.model.MediaItem;

/**
 * A player fragment (IMA, Kaltura, DICE) as the video screen drives it.
 */
public interface VideoPlayerClientInterface {

    /** Starts playing the item; cid is the residency token or content id the player needs. */
    void playMedia(MediaItem item, String cid);

    /** Stops playback and releases the player. */
    void cleanup();

    boolean isAdPlaying();
}
