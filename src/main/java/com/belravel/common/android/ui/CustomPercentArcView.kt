/*
 * Draws a circular progress gauge as two stroked arcs that together span 340 degrees, leaving gaps
 * near the top and where the arcs meet. Each constructor runs init to build both paints.
 * setPercentage sets how much of that span the full-colour arc covers, then calls invalidate so
 * onDraw repaints.
 */
package com.belravel.common.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CustomPercentArcView: View {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Stroke width starts at the UiUtils.pixelsFromDips result for 3. Both paints draw outlines
     * only, so the arcs render as rings rather than wedges.
     */
    private fun init() {

        //set initial values
        this.stroke_width = UiUtils.pixelsFromDips(3, this.context)
        this.fullPaint = Paint()
        this.fullPaint.color = this.full_color
        this.fullPaint.isAntiAlias = true
        this.fullPaint.style = Paint.Style.STROKE
        this.fullPaint.strokeWidth = this.stroke_width.toFloat()
        this.emptyPaint = Paint()
        this.emptyPaint.color = this.empty_color
        this.emptyPaint.isAntiAlias = true
        this.emptyPaint.style = Paint.Style.STROKE
        this.emptyPaint.strokeWidth = this.stroke_width.toFloat()
        this.rect = RectF()
    }

    /**
     * Updates both paints directly but does not call invalidate, so the new width appears only on
     * the next redraw.
     */
    fun setStrokeWidth(stroke: Int) {
        stroke_width = stroke
        this.fullPaint.strokeWidth = stroke_width.toFloat()
        this.emptyPaint.strokeWidth = stroke_width.toFloat()
    }

    private var full_color: Int = Color.WHITE
    private var empty_color: Int = Color.TRANSPARENT
    private var fill_circle: Boolean = false
    private lateinit var fullPaint: Paint
    private lateinit var emptyPaint: Paint
    private var percentage: Float = 0f
    private var stroke_width: Int = 0
    private lateinit var rect : RectF

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = this.width
        val padding = stroke_width
        // The square uses width for both sides, so the view's height is ignored. It is inset by
        // the stroke width so the stroke stays inside the view.
        this.rect.set(
            0f + padding,0f + padding,(0 + w - padding).toFloat(),(0 + w - padding).toFloat())

        // Example: percentage 0.5 gives 170 degrees. The full arc runs clockwise from 275 to 85,
        // and the empty arc runs counterclockwise from 265 to 95, leaving 10-degree gaps at top
        // and bottom. Values outside 0 to 1 are not clamped.
        val degrees = 340 * this.percentage
        val start = 275
        val start2 = 265

        canvas.drawArc(this.rect, start2.toFloat(), (-1 * (340 - degrees)), this.fill_circle, this.emptyPaint)

        canvas.drawArc(this.rect, start.toFloat(), degrees, this.fill_circle, this.fullPaint)

    }

    fun setPercentage(percentage: Float) {
        this.percentage = percentage
        this.invalidate()
    }

    fun setRightArcColor(full: Int) {
        this.fill_circle = false
        this.full_color = full
        this.fullPaint.color = full
        this.invalidate()
    }

    fun setLeftArcColor(empty: Int) {
        this.fill_circle = false
        this.empty_color = empty
        this.emptyPaint.color = empty
        this.invalidate()
    }
}
