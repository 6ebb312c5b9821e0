/*
 * Lets the host screen start the next item by id, pause or resume, skip forward or back, ask
 * whether audio is playing, and clean the player up.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.view;

/**
 * The audio player fragment as the hosting screen drives it.
 */
public interface AudioPlayerClientInterface {

    /** Plays the item with this id; finished tells that the previous one ended by itself. */
    void playNextAudio(String mediaId, boolean finished);

    void playerCleanup();

    void playPauseAudio();

    boolean isPlaying();

    void forwardAudio();

    void rewindAudio();
}
