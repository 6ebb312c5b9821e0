package com.rendarex.sdk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Animations {

    private static final Interpolator INTERPOLATOR_FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    /**
     * Slides down (and reveals) a view.
     *
     * @param v the view to animate
     */
    public static void slideDownAndShow(final View v) {
        // Already visible views are left alone, so repeat calls do not restart the animation. A
        // running hide is cleared, without its end setting the view GONE, and the view shown.
        if (v.getVisibility() == View.VISIBLE) {
            Animation running = v.getAnimation();
            if (!(running instanceof HideAnimation) || running.hasEnded()) {
                return;
            }
            running.setAnimationListener(null);
            v.clearAnimation();
        }

        // Measuring with MATCH_PARENT and WRAP_CONTENT as raw specs gives the natural height to
        // grow toward.
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Ensure height is set to something above 0 or we won't see anything
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height is restored to WRAP_CONTENT, so later content
                // changes can resize the view. Example: target 200 at 0.5 gives 100.
                v.getLayoutParams().height = interpolatedTime == 1.f ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });

        a.setDuration(v.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        a.setInterpolator(INTERPOLATOR_FAST_OUT_SLOW_IN);
        v.startAnimation(a);
    }

    /**
     * Hides (and slides up) a view.
     *
     * @param v the view to animate
     */
    public static void slideUpAndHide(final View v) {
        // Only visible views animate. The start height is the last measured height.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        final int initialHeight = v.getMeasuredHeight();

        Animation a = new HideAnimation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame is skipped so the view never briefly lays out at height zero.
                // The height is not restored after GONE, so a later slideDownAndShow measures the
                // view again.
                if (interpolatedTime != 1f) {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

        a.setDuration(v.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        a.setInterpolator(INTERPOLATOR_FAST_OUT_SLOW_IN);
        v.startAnimation(a);
    }

    /** The hide's animation, so a show can tell it from its own. */
    private abstract static class HideAnimation extends Animation {
    }
}
