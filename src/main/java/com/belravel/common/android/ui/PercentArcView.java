/*
 * Draws a full ring track in the empty colour and, over it, an arc whose sweep is the clamped
 * percentage of 360 degrees, starting at twelve o'clock. Colours and stroke width are kept both in
 * fields, for the getters, and in the two paints. Every setter invalidates, so onDraw redraws with
 * the current values. The ring fits the smaller of width and height, anchored at the top-left
 * corner.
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
 * A ring filled to a fraction: the full part from the top clockwise (counterclockwise when the
 * angle is reversed), the rest in the empty colour.
 */
public class PercentArcView extends View {

    protected final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();
    private int fullColor = Color.WHITE;
    /**
     * Transparent by default, so only the filled arc shows until setEmptyColor is called.
     */
    private int emptyColor = Color.TRANSPARENT;
    private int strokeWidth;
    /**
     * Defaults to 0, which draws no filled arc.
     */
    private float percentage;
    private boolean reverseAngle;

    public PercentArcView(Context context) {
        super(context);
        init();
    }

    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        fullPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStyle(Paint.Style.STROKE);
        setStrokeWidth(UiUtils.pixelsFromDips(3, getContext()));
        // Pushes the field defaults into the two paints.
        setFullColor(fullColor);
        setEmptyColor(emptyColor);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** In pixels. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        fullPaint.setStrokeWidth(strokeWidth);
        emptyPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public int getFullColor() {
        return fullColor;
    }

    public void setFullColor(int color) {
        fullColor = color;
        fullPaint.setColor(color);
        invalidate();
    }

    public int getEmptyColor() {
        return emptyColor;
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    /** A fraction from 0 to 1. */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public boolean isReverseAngle() {
        return reverseAngle;
    }

    public void setReverseAngle(boolean reverseAngle) {
        this.reverseAngle = reverseAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // The smaller side keeps the ring circular in a non-square view; the extra space is left
        // on the right or at the bottom.
        int side = Math.min(getWidth(), getHeight());
        rect.set(half, half, side - half, side - half);
        // Clamped and converted to degrees: 0.4 gives 144, and any value above 1 gives a full
        // circle.
        float sweep = 360 * Math.max(0, Math.min(1, percentage));
        canvas.drawArc(rect, 0, 360, false, emptyPaint);
        // -90 is twelve o'clock because angles run clockwise from three o'clock. A negative sweep
        // goes counterclockwise, so 0.4 reversed ends at -234 degrees.
        canvas.drawArc(rect, -90, reverseAngle ? -sweep : sweep, false, fullPaint);
    }
}
