/*
 * A FrameLayout that fills and clips itself to a shape chosen by the form attribute: a rounded
 * rectangle with per-corner radii, an ellipse or a downward triangle. onLayout rebuilds the shared
 * path at the current size, draw fills it with a paint whose color follows the drawable state and
 * clips the children to it, and updateOutline points the outline at the same path.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.ext.getColorStateListCompat

class FormCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val path = Path()

    private val paint = Paint()

    /**
     * 0 rounded rectangle, 1 ellipse, 2 triangle; any other value leaves the path empty, so the
     * fill draws nothing and the clip hides the children.
     */
    private var form: Int

    private var formColorStateList: ColorStateList? = null

    /**
     * Eight values, an x and y radius per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private var roundRectCorners = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    init {
        // Without this the ViewGroup may skip draw, and the shape fill and clip would never run.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(attrs, R.styleable.FormCardView, defStyleAttr, 0)

        form = a.getInteger(R.styleable.FormCardView_axsUIForm, 0)

        val cornersValue = a.getDimension(R.styleable.FormCardView_axsUIRoundRectCorners, 0f)
        val lTopRadius = a.getDimension(R.styleable.FormCardView_axsUIRoundRectTopLeftCorner, cornersValue)
        val rTopRadius = a.getDimension(R.styleable.FormCardView_axsUIRoundRectTopRightCorner, cornersValue)
        val lBottomRadius = a.getDimension(R.styleable.FormCardView_axsUIRoundRectBottomLeftCorner, cornersValue)
        val rBottomRadius = a.getDimension(R.styleable.FormCardView_axsUIRoundRectBottomRightCorner, cornersValue)

        roundRectCorners = floatArrayOf(
            lTopRadius, lTopRadius,
            rTopRadius, rTopRadius,
            rBottomRadius, rBottomRadius,
            lBottomRadius, lBottomRadius
        )

        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        formColorStateList = a.getColorStateListCompat(context, R.styleable.FormCardView_axsUIFormColor)

        a.recycle()

        this.drawableStateChanged()
    }

    private fun updateOutline() {
        // Replaces the provider only while one is set, so a null outlineProvider stays null; the
        // new provider reads the path when asked, after each layout has rebuilt it.
        outlineProvider?.let {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setConvexPath(path)
                }
            }
        }
    }

    /**
     * The fill goes under everything; save and restore limit the clip to super.draw so the
     * background and children stay inside the shape.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        paint.color = formColorStateList?.getColorForState(drawableState, 0) ?: Color.TRANSPARENT
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Rebuilt on every layout from the current size; e.g. form 2 at 200 by 100 gives the
        // points (0,0), (200,0) and (100,100).
        path.reset()

        val width = width.toFloat()
        val height = height.toFloat()

        when (form) {
            // rounded rectangle
            0 -> {
                path.addRoundRect(0f, 0f, width, height, roundRectCorners, Path.Direction.CW)
            }
            // ellipse
            1 -> {
                path.addOval(0f, 0f, width, height, Path.Direction.CW)
            }
            // downward triangle
            2 -> {
                path.moveTo(0f, 0f)
                path.lineTo(width, 0f)
                path.lineTo(width / 2, height)
                path.close()
            }
        }

        updateOutline()
    }

}
