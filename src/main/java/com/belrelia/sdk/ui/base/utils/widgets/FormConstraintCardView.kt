/*
 * A ConstraintLayout drawn as a filled shape picked by the form attribute: rounded rectangle,
 * ellipse or downward triangle. Each layout rebuilds the path at the new size; draw paints it in
 * the state color and clips the children to it, and the outline is pointed at the same path.
 * Corner radii come from the Constraint-prefixed attributes.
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

import androidx.constraintlayout.widget.ConstraintLayout

import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.ext.getColorStateListCompat

class FormConstraintCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val path = Path()

    private val paint = Paint()

    /**
     * Read once from attributes; values other than 0, 1 or 2 leave the path empty after reset, so
     * nothing is filled and the children are clipped away.
     */
    private var form: Int

    private var formColorStateList: ColorStateList? = null

    private var roundRectCorners = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    init {
        // Needed so the overridden draw runs and the shape is painted.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(attrs, R.styleable.FormConstraintCardView, defStyleAttr, 0)

        form = a.getInteger(R.styleable.FormConstraintCardView_axsUIForm, 0)

        // Per-corner radii default to the shared one; shared 4 with bottom-right 12 yields
        // 4,4,4,4,12,12,4,4.
        val cornersValue = a.getDimension(R.styleable.FormConstraintCardView_axsUIConstraintRoundRectCorners, 0f)
        val lTopRadius = a.getDimension(R.styleable.FormConstraintCardView_axsUIConstraintRoundRectTopLeftCorner, cornersValue)
        val rTopRadius = a.getDimension(R.styleable.FormConstraintCardView_axsUIConstraintRoundRectTopRightCorner, cornersValue)
        val lBottomRadius = a.getDimension(R.styleable.FormConstraintCardView_axsUIConstraintRoundRectBottomLeftCorner, cornersValue)
        val rBottomRadius = a.getDimension(R.styleable.FormConstraintCardView_axsUIConstraintRoundRectBottomRightCorner, cornersValue)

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

        formColorStateList = a.getColorStateListCompat(context, R.styleable.FormConstraintCardView_axsUIFormColor)

        a.recycle()

        // Applies the color for the initial state; no matching state yields 0 and no color list
        // yields transparent.
        this.drawableStateChanged()
    }

    private fun updateOutline() {
        // Swaps in the path-based provider only while some provider is set; a null provider is
        // left as it is.
        outlineProvider?.let {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setConvexPath(path)
                }
            }
        }
    }

    /**
     * Filling before super.draw puts the shape under the background and children, and restore
     * removes the clip afterwards.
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

        // Old geometry is discarded first; e.g. form 1 at 120 by 80 adds an oval touching all four
        // edges.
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
