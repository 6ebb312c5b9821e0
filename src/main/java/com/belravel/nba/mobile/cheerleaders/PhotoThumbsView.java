/*
 * A LinearLayout that always lays its children out in a row: both constructors end in the
 * two-argument one, which fixes the horizontal orientation.
 */
package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal strip of photo thumbnails.
 */
public class PhotoThumbsView extends LinearLayout {

    public PhotoThumbsView(Context context) {
        this(context, null);
    }

    public PhotoThumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
