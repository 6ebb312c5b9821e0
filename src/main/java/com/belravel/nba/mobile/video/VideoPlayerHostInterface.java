/*
 * The reverse channel to VideoPlayerClientInterface: through it, a player fragment reports
 * completion, asks for the next video and reports full-screen changes.
 */
package com.belravel.nba.mobile.video;

/**
 * The screen that hosts a player fragment, told when a video ends and when the player changes
 * full-screen mode.
 */
public interface VideoPlayerHostInterface {

    /** Called when the current item finished; true lets the player ask for the next one. */
    boolean onMediaCompleted();

    void onNextVideoRequested();

    void fullScreenAction(Boolean fullScreen);
}
