/*
 * Picks fixed or scrollable mode for a TabLayout by comparing the tabs' summed natural widths with
 * the width inside its padding. The layout listener repeats the check on every layout pass while
 * auto adjust is on, and enabling auto adjust checks at once.
 */
package com.belravel.nba.mobile.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps a TabLayout's tabs fitting: with auto adjust on, the tabs share the width (fixed mode)
 * while they all fit, and scroll once they do not.
 */
public class TabLayoutHelper {

    private final TabLayout tabLayout;
    private final ViewPager viewPager;
    private boolean autoAdjustTabMode;

    public TabLayoutHelper(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (autoAdjustTabMode) {
                    adjustTabMode();
                }
            }
        });
    }

    public void setAutoAdjustTabModeEnabled(boolean enabled) {
        autoAdjustTabMode = enabled;
        if (enabled) {
            adjustTabMode();
        }
    }

    private void adjustTabMode() {
        int available = tabLayout.getWidth() - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
        // A zero width means the layout has not been laid out yet, and the next layout pass checks
        // again.
        if (available <= 0 || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int needed = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Measured without constraints, each tab reports its natural width. With 1000 px free,
            // three 300 px tabs need 900 and stay fixed, while a fourth makes 1200 and the tabs
            // scroll.
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            needed += tab.getMeasuredWidth();
        }
        int mode = needed <= available ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE;
        // Only a real change is applied, so a layout pass that keeps the mode does not start
        // another one; after a switch the indicator goes back to the pager's page.
        if (tabLayout.getTabMode() != mode) {
            tabLayout.setTabMode(mode);
            if (mode == TabLayout.MODE_FIXED) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            if (viewPager != null) {
                tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
            }
        }
    }
}
