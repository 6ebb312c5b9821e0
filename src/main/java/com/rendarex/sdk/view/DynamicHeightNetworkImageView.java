package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This view does not behave in the standard way regarding sizing. Its height is always its measured
 * width multiplied by the aspect ratio passed in.
 */
public class DynamicHeightNetworkImageView extends AppCompatImageView {
    /** The aspect ratio (height / width) to use for this view. */
    private float aspectRatio;

    /**
     * Instantiates a new dynamic height network image view.
     * @param context the context
     * @param attrs the attrs
     */
    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All constructors use 1.5, so the view is half again as tall as wide until
        // setAspectRatio() is called.
        aspectRatio = 1.5f;
    }

    /**
     * Instantiates a new dynamic height network image view.
     * @param context the context
     */
    public DynamicHeightNetworkImageView(Context context) {
        super(context);
        aspectRatio = 1.5f;
    }

    /**
     * Instantiates a new dynamic height network image view.
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        aspectRatio = 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first so that the resolved width is known; its height is then
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The ratio is height over width and the cast drops the fraction, for example a width of
        // 401 gives 401 * 1.5 = 601.5, so a height of 601.
        int height = (int) (width * aspectRatio);
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the aspect ratio for this view. The default aspect ratio is 1,5 for laying out images.
     * @param ratio the new aspect ratio
     */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        // The height depends on the ratio, so a new measure pass is needed for it to take effect.
        requestLayout();
    }
}
