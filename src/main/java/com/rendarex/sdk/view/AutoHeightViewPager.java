package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager whose height is forced to the measured height of its first child, so that it follows
 * the height of its content.
 */
public class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getChildAt(0);

        if (view != null) {
            // An UNSPECIFIED height lets the child report its natural content height rather than
            // one capped by the parent.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                    .UNSPECIFIED));

            int heightMeasureSpecWithInternalHeight = MeasureSpec.makeMeasureSpec(view
                    .getMeasuredHeight(), MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpecWithInternalHeight);
        } else {
            // With no pages yet, the parent's own height spec is used unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
