/*
 * Draws a half ring across the top of the view as two arcs whose boundary is set by percentage.
 * Setters update the paints or fields and call invalidate. onDraw recomputes the bounds and angles
 * on every draw from the stored stroke width, percentage and reverseAngle. The ring's bounding
 * square takes its side from the view's width only, so the drawn top half spans about half the
 * width in height.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half ring (the upper 180 degrees) split between two sides: the left part in the left colour
 * from the left end, the rest in the right colour.
 */
public class CustomPercent180ArcView extends View {

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts at an even split.
     */
    private float percentage = 0.5f;
    private int strokeWidth;
    private boolean reverseAngle;

    public CustomPercent180ArcView(Context context) {
        super(context);
        init();
    }

    public CustomPercent180ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPercent180ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        leftPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setColor(Color.WHITE);
        rightPaint.setColor(Color.GRAY);
        // A 6 dp default stroke, converted to pixels for this context's density.
        setStrokeWidth(UiUtils.pixelsFromDips(6, getContext()));
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        leftPaint.setStrokeWidth(strokeWidth);
        rightPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public float getPercentage() {
        return percentage;
    }

    /** The filled share's colour (the left arc's). */
    public void setFullColor(int color) {
        setLeftArcColor(color);
    }

    /** The rest's colour (the right arc's). */
    public void setEmptyColor(int color) {
        setRightArcColor(color);
    }

    /** Fills the share from the right end instead of the left. */
    public void setReverseAngle(boolean reverseAngle) {
        this.reverseAngle = reverseAngle;
        invalidate();
    }

    /** The left side's share, a fraction from 0 to 1. */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setLeftArcColor(int color) {
        leftPaint.setColor(color);
        invalidate();
    }

    public void setRightArcColor(int color) {
        rightPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke, so the stroke, which is centred on the arc
        // path, stays inside the view.
        float half = strokeWidth / 2f;
        float w = getWidth();
        rect.set(half, half, w - half, w - half);
        // Clamps to 0..1 and converts to degrees: 0.25 gives 45, 1.5 gives 180, and -0.2 gives 0.
        float left = 180 * Math.max(0, Math.min(1, percentage));
        if (reverseAngle) {
            // Angles run clockwise from three o'clock, so 180 is the left end and 360 the right
            // end. Reversed with 0.25, the left paint covers 315 to 360 and the right paint covers
            // 180 to 315.
            canvas.drawArc(rect, 360 - left, left, false, leftPaint);
            canvas.drawArc(rect, 180, 180 - left, false, rightPaint);
        } else {
            // Normal order with 0.25: the left paint covers 180 to 225, then the right paint
            // covers 225 to 360.
            canvas.drawArc(rect, 180, left, false, leftPaint);
            canvas.drawArc(rect, 180 + left, 180 - left, false, rightPaint);
        }
    }
}
