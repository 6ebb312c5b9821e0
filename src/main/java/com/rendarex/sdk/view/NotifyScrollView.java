/*
 * Scroll view that, after the framework has handled a scroll, forwards each change of scroll
 * position to one optional listener.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.rendarex.sdk.view.callback.OnScrollChanged;

public class NotifyScrollView extends ScrollView {
    private OnScrollChanged callback;

    public NotifyScrollView(Context context) {
        super(context);
    }

    public NotifyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new horizontal and vertical offsets, and oldl and oldt are the previous
        // ones; with no callback set, nothing is forwarded.
        if (null != callback) {
            callback.scrollChanged(l, t, oldl, oldt);
        }
    }

    public void setCallback(OnScrollChanged callback) {
        this.callback = callback;
    }
}
