/*
 * Stacks a sharp ImageView and a blurred ImageView in one RelativeLayout, both filling it and
 * cropped to centre. Scrolling sets the blurred view's alpha through updateAlpha, unless
 * showBlurredOnly has pinned it fully opaque and hidden the sharp photo. A FRONT group starts
 * hidden.
 */
package com.belravel.nba.mobile.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One layer of the home screen's headline photo (the front one fades in over the back one): the
 * photo and its blurred copy above it, whose alpha follows the scrolling between pages.
 */
public class BlurringPhotoGroup {

    public enum PhotoGroupType {
        FRONT, BACK
    }

    public final RelativeLayout group;
    public final ImageView imageView;
    public final ImageView blurredView;
    public final PhotoGroupType type;
    private boolean blurredOnly;

    public BlurringPhotoGroup(RelativeLayout group, PhotoGroupType type) {
        this.group = group;
        this.type = type;
        imageView = new ImageView(group.getContext());
        blurredView = new ImageView(group.getContext());
        // The blurred view is added second, so it draws above the sharp photo and its alpha fades
        // the blur in over it.
        for (ImageView view : new ImageView[]{imageView, blurredView}) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            group.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // The blurred view starts transparent, so the sharp photo shows first.
        blurredView.setAlpha(0f);
        if (type == PhotoGroupType.FRONT) {
            group.setVisibility(View.GONE);
        }
    }

    /** Shows only the blurred copy (under a screen that covers the photo). */
    public void showBlurredOnly(boolean blurOnly) {
        // The flag makes updateAlpha ignore scrolling until the flag is cleared again.
        blurredOnly = blurOnly;
        blurredView.setAlpha(blurOnly ? 1f : 0f);
        // INVISIBLE, not GONE, keeps the sharp view laid out under the blurred one.
        imageView.setVisibility(blurOnly ? View.INVISIBLE : View.VISIBLE);
    }

    /** The blurred copy's alpha, 0 (the sharp photo) to 1 (all blurred). */
    public void updateAlpha(float alpha) {
        if (!blurredOnly) {
            // Values are clamped, so a scroll fraction of 1.4 gives 1 and -0.2 gives 0.
            blurredView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
        }
    }
}
