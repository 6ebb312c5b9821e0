/*
 * Coordinator behavior that hides a floating action button while content scrolls down and shows it
 * again on scroll up. layoutDependsOn, onStartNestedScroll and onNestedScroll only delegate to
 * public helper methods, and those helpers hold the logic. Every nested scroll is accepted, and
 * the direction comes from the vertical distance that the scrolling view consumed.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * FloatingActionButton behavior for easy hiding and showing on scroll events
 **/

public class ScrollingFabBehavior extends FloatingActionButton.Behavior {

    public ScrollingFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the button depend on any RecyclerView sibling, so the coordinator reports that list's
     * changes to this behavior.
     */
    public boolean isRecyclerViewDependent(CoordinatorLayout parent, FloatingActionButton child,
                                           View dependency) {
        return dependency instanceof RecyclerView;
    }

    /**
     * Returning true for every axis lets horizontal scrolls reach handleNestedScroll too, where
     * they change nothing because only dyConsumed is checked.
     */
    public boolean shouldStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                           View directTargetChild, View target, int nestedScrollAxes) {
        // Always take part in nested scrolling
        return true;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                   View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                                   int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);
        // A zero vertical distance changes nothing; the visibility checks mean a scroll down acts
        // only while the button is shown and a scroll up only while it is not.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Keep the FAB INVISIBLE rather than GONE so nested scrolls still reach it
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            child.show();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return isRecyclerViewDependent(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return shouldStartNestedScroll(coordinatorLayout, child,
                directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);
    }
}
