/*
 * Adds nothing to PlayerControlView. Each constructor chains to the three-argument one, which
 * passes straight to the superclass, so attributes and style reach PlayerControlView unchanged.
 */
package com.alletec.doris.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * The playback controls of ExoDorisPlayerView (play/pause, seek bar, times).
 */
public class ExoDorisPlayerControlView extends PlayerControlView {

    public ExoDorisPlayerControlView(@NonNull Context context) {
        this(context, null);
    }

    public ExoDorisPlayerControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // 0 means no default style attribute.
        this(context, attrs, 0);
    }

    public ExoDorisPlayerControlView(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
