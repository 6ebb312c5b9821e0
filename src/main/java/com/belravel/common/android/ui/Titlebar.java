/*
 * A RelativeLayout built in code with three LinearLayout slots: left aligned to the start, right
 * aligned to the end, and a centred slot holding a TextView title. Callers add views into the
 * slots rather than into the bar itself. setCenterTitle and setCenterView swap what the centre
 * slot holds. setCustomView puts a full-size view behind the slots and hides the centre slot,
 * while the left and right slots keep their views.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar at the top of a menu screen: views on the left (the menu button), a centre title or
 * view, and views on the right (the radio button).
 */
public class Titlebar extends RelativeLayout {

    private LinearLayout left;
    private LinearLayout center;
    private LinearLayout right;
    private TextView centerTitle;
    private View customView;

    public Titlebar(Context context) {
        super(context);
        init();
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        left = new LinearLayout(getContext());
        left.setGravity(Gravity.CENTER_VERTICAL);
        // Each slot wraps its content horizontally and fills the bar's height, with its children
        // centred vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        // An index of -1 appends the slot to the end of the bar's child list.
        super.addView(left, -1, lp);

        right = new LinearLayout(getContext());
        right.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_END);
        super.addView(right, -1, rp);

        // Added last, so it draws above the side slots where they overlap.
        center = new LinearLayout(getContext());
        center.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        cp.addRule(CENTER_IN_PARENT);
        super.addView(center, -1, cp);

        centerTitle = new TextView(getContext());
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextSize(18);
        center.addView(centerTitle);
    }

    public void addLeftView(View view) {
        left.addView(view);
    }

    public void addRightView(View view) {
        right.addView(view);
    }

    public void hideAllLeftViews() {
        // GONE makes the views give up their space; nothing in this class makes them visible
        // again.
        for (int i = 0; i < left.getChildCount(); i++) left.getChildAt(i).setVisibility(GONE);
    }

    public void setCenterTitle(CharSequence title) {
        // Drops any view set by setCenterView and re-adds the single title TextView, which keeps
        // its colour.
        center.removeAllViews();
        center.addView(centerTitle);
        centerTitle.setText(title);
    }

    public TextView getCenterTitleView() {
        return centerTitle;
    }

    public void setCenterView(View view) {
        center.removeAllViews();
        if (view != null) center.addView(view);
    }

    /** Shows the view across the bar in place of the title; null brings the title back. */
    public void setCustomView(View view) {
        if (customView != null) super.removeView(customView);
        customView = view;
        if (view != null) {
            // Index 0 puts the custom view first in drawing order, behind the slots, so the side
            // buttons stay on top and can still be tapped.
            super.addView(view, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The centre slot is hidden rather than cleared, so a later null call shows its
            // earlier content again.
            center.setVisibility(GONE);
        } else {
            center.setVisibility(VISIBLE);
        }
    }

    public void setTitleColor(int color) {
        centerTitle.setTextColor(color);
    }
}
