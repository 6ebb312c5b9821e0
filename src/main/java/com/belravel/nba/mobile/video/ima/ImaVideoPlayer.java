/*
 * Two one-method listener types through which the IMA controller tells the playing screen that
 * content ended, or that content may now start.
 */
package com.belravel.nba.mobile.video.ima;

/**
 * What the IMA controller reports to the screen playing content behind a preroll.
 */
public interface ImaVideoPlayer {

    /** The content video played to its end. */
    interface OnContentCompleteListener {
        void onContentComplete();
    }

    /** The preroll finished (played, skipped, failed or not requested) and content starts. */
    interface OnAdCompleteListener {
        void onAdComplete();
    }
}
