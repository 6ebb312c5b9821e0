/*
 * An ImageView that spins its drawable in place with an endless rotation. A flag records whether
 * the spin is on, so repeated starts are ignored until stopAnimation.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belravel.common.android.R;

/** The loading spinner: an image that turns while startAnimation is in effect. */
public class ProgressSpinner extends ImageView {

    private boolean spinning;

    public ProgressSpinner(Context context) {
        super(context);
        init();
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Applies only when no drawable came from XML, so a layout's src replaces the default
        // spinner image.
        if (getDrawable() == null) setImageResource(R.drawable.yinz_spinner);
    }

    public void startAnimation() {
        if (spinning) return;
        spinning = true;
        // The pivot is at the view's own centre, half its width and height, so the image turns in
        // place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // One turn per second at constant speed, repeating until clearAnimation in stopAnimation.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // This is View.startAnimation(Animation), the one-argument overload, not this method.
        startAnimation(rotate);
    }

    public void stopAnimation() {
        spinning = false;
        clearAnimation();
    }

    public boolean isSpinning() {
        return spinning;
    }
}
