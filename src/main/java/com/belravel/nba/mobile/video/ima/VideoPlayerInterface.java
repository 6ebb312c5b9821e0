/*
 * Playback operations and event callbacks that a content player offers. ImaVideoView implements
 * them on top of VideoView, and positions are given in milliseconds.
 */
package com.belravel.nba.mobile.video.ima;

/**
 * A content video player as the IMA controller and the video fragment drive it, with the
 * callbacks both of them listen to.
 */
public interface VideoPlayerInterface {

    interface PlayerCallback {
        void onPlay();

        void onPrepared();

        void onCompleted();

        void onError();
    }

    void setVideoPath(String path);

    void play();

    void pause();

    void seekTo(int positionMs);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void addPlayerCallback(PlayerCallback callback);

    void removeAllPlayerCallbacks();
}
