/*
 * Changes how a scrolling view below an AppBarLayout is measured inside a CoordinatorLayout. For a
 * MATCH_PARENT child whose dependencies include a laid-out AppBarLayout, it measures the child to
 * an exact height. That height leaves room for the app bar and adds back the part of it that can
 * scroll away. In every other case it returns false, and the CoordinatorLayout measures the child
 * itself.
 */
package com.alriza.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixedScrollingViewBehavior() {
        super();
    }

    /**
     * This (Context, AttributeSet) constructor lets the behavior be named in a layout file.
     */
    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            final List<View> dependencies = parent.getDependencies(child);
            // With no dependencies there is no app bar to size against, so default measuring is
            // used.
            if (dependencies.isEmpty()) {
                return false;
            }

            final AppBarLayout appBar = findAppBarLayout(dependencies);
            // An app bar that is not laid out yet has no usable measured height or scroll range.
            if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                if (ViewCompat.getFitsSystemWindows(appBar)) {
                    // Passes window-inset handling on to the child when the app bar uses it.
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                final int totalScrollRange = appBar.getTotalScrollRange();
                final int availableHeight = parent.getHeight();

                // Example: a parent of 1000, an app bar of 300, a scroll range of 200 and
                // heightUsed of 0 give 1000 - 300 + 200 = 900. With heightUsed of 900 the min is
                // 100, so the height is 800.
                final int height = availableHeight - appBar.getMeasuredHeight()
                        + Math.min(totalScrollRange, availableHeight - heightUsed);

                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.EXACTLY);

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                // True tells CoordinatorLayout this behavior has measured the child.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first AppBarLayout in list order, or null if there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        final int size = views.size();
        for (int i = 0; i < size; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }
}
