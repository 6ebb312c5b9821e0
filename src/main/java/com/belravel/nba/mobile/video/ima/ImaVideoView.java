/*
 * Wraps the platform VideoView so that several listeners can follow one playback. The constructor
 * installs the view's own prepared, completion and error listeners, and each of them passes the
 * event on to every registered PlayerCallback. play starts playback and reports onPlay itself. A
 * seek listener set before preparation is attached to the media player when it becomes ready.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The content video view behind IMA prerolls: a VideoView that tells its callbacks when it plays,
 * is prepared, completes or fails, and passes seek completion on to a listener.
 */
public class ImaVideoView extends VideoView implements VideoPlayerInterface {

    /**
     * Each event iterates over a copy of this list, so a callback may add or clear callbacks while
     * being notified without breaking the loop.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public ImaVideoView(Context context) {
        this(context, null);
    }

    public ImaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek listener reaches the MediaPlayer only here. Setting it after
                // preparation has no effect until the next video is prepared.
                if (onSeekCompleteListener != null) {
                    mp.setOnSeekCompleteListener(onSeekCompleteListener);
                }
                for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPrepared();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onCompleted();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onError();
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not go on to call the completion listener.
                return true;
            }
        });
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void play() {
        // start runs before the callbacks, so onPlay listeners are notified after playback has
        // already been requested.
        start();
        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
            callback.onPlay();
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeAllPlayerCallbacks() {
        // Removes every callback, including those registered by other users of this view.
        callbacks.clear();
    }
}
