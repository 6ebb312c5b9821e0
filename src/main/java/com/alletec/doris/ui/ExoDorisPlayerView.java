/*
 * The constructors chain down to the three-argument one, which binds to the view tree already in
 * place instead of inflating another. The final binding field can only be assigned after super
 * returns, and generated bind throws when the layout lacks a view that the binding requires.
 */
package com.alletec.doris.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.ui.databinding.ExoPlayerViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The Doris player view: a PlayerView over the exo_player_view layout, whose controller is an
 * ExoDorisPlayerControlView; its views are reached through the layout's binding.
 */
public class ExoDorisPlayerView extends PlayerView {
    @NonNull
    private final ExoPlayerViewBinding binding;

    public ExoDorisPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public ExoDorisPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoDorisPlayerView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // PlayerView has inflated exo_player_view into this view already.
        binding = ExoPlayerViewBinding.bind(this);
    }
}
