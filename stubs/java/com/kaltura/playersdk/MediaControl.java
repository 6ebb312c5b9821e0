/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here; see PlayerViewController.
 */
package com.kaltura.playersdk;

/** Play/pause/seek of a PlayerViewController (returned by getMediaControl()). */
public interface MediaControl {
    void start();

    void pause();

    boolean isPlaying();

    void seek(double seconds);

    void seek(int seconds);

    /** Length of the loaded entry in milliseconds; 0 while unknown. */
    int getDuration();
}
