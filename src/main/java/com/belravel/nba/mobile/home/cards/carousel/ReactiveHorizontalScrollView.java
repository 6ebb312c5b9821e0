/*
 * Forwards each scroll change of a horizontal scroll view to one listener, with both constructors
 * so that code and layout inflation can create it.
 */
package com.belravel.nba.mobile.home.cards.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The scroll view of a carousel card, telling its listener each scroll (to move the page dots). */
public class ReactiveHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the calls.
     */
    private OnScrollListener onScrollListener;

    public ReactiveHorizontalScrollView(Context context) {
        super(context);
    }

    public ReactiveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the base handling, with the new and the old scroll offsets.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
