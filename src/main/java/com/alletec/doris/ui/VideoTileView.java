/*
 * The constructors chain to the three-argument one, which inflates the tile layout with this view
 * as its parent and attaches it. The layout's views thus become children of this ConstraintLayout,
 * and the binding keeps references to them.
 */
package com.alletec.doris.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alletec.doris.ui.databinding.VideoTileViewBinding;

/**
 * One tile of the more videos view: a thumbnail with a title and a subtitle.
 */
public class VideoTileView extends ConstraintLayout {
    @NonNull
    private final VideoTileViewBinding binding;

    public VideoTileView(@NonNull Context context) {
        this(context, null);
    }

    public VideoTileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VideoTileViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
