/*
 * Draws an animated diagonal shimmer over chosen child views of a FrameLayout. The constructor
 * reads XML attributes and optional reference ids. onLayout builds a gradient shader sized from
 * the display width, plus a time-based horizontal shift. onDraw collects the target views, draws a
 * rounded rectangle over each with that shader, then requests another frame so the band keeps
 * moving. The companion's clock ties the phase to wall time.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.belrelia.sdk.core.utils.LogUtils
import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.ext.forEachChildren
import com.belrelia.sdk.ui.base.utils.ext.getChildPosition

import java.lang.System.currentTimeMillis
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.tan

class ShimmerView : FrameLayout {
    private var paint: Paint = Paint()
    private val offset = intArrayOf(0, 0)
    private val childPos = Point()
    private val effectBounds = RectF()
    private var offsetInterpolator: () -> Float = { 0F }

    /**
     * Ids resolved from the comma-separated ref-ids attribute; when this is empty, onDraw falls
     * back to the children.
     */
    private val refIds: MutableList<Int> = ArrayList()
    private val refViews: MutableList<View> = ArrayList()

    var relativeX = true
    var effectColor = 0xFFFFFFFF.toInt()
    var effectGradientSize = 0.66f
    var effectHeight = -1f
    var effectEnabled: Boolean = true
        set(value) {
            field = value
            postInvalidate()
        }

    @JvmName("enableEffect")
    fun setEffectEnabled(enabled: Boolean) {
        effectEnabled = enabled
    }
    var effectBgColor = 0x0
    var cornerSize = 0f
    var relativeY: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val s =
            context.obtainStyledAttributes(attrs, R.styleable.ShimmerView, defStyleAttr, 0)
        effectBgColor = s.getColor(R.styleable.ShimmerView_axsUIEffectBgColor, effectBgColor)
        effectColor = s.getColor(R.styleable.ShimmerView_axsUIEffectColor, effectColor)
        effectGradientSize =
            s.getDimension(R.styleable.ShimmerView_axsUIEffectGradientSize, effectGradientSize)
        effectHeight = s.getDimension(R.styleable.ShimmerView_axsUIEffectHeight, effectHeight)
        effectEnabled = s.getBoolean(R.styleable.ShimmerView_axsUIEffectEnabled, effectEnabled)
        cornerSize = s.getDimension(R.styleable.ShimmerView_axsUIEffectCornerSize, cornerSize)
        relativeX = s.getBoolean(R.styleable.ShimmerView_axsUIEffectRelativeX, relativeX)
        relativeY = s.getBoolean(R.styleable.ShimmerView_axsUIEffectRelativeY, relativeY)
        // Each name is trimmed and looked up in the app package, and names that resolve to 0 are
        // dropped.
        s.getString(R.styleable.ShimmerView_axsUIEffectRefIds)?.let { name ->
            name.split(",").map { resolveId(it) }.filterNot { it == 0 }
                .forEach { id -> refIds.add(id) }
        }
        s.recycle()
        setWillNotDraw(false)
    }

    private fun resolveId(name: String): Int {
        val ctx = context ?: return 0
        val id = ctx.resources.getIdentifier(name.trim(), "id", ctx.packageName)
        if (0 == id) LogUtils.i("ShimmerView", "Could not find id of \"$name\"")
        return id
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!effectEnabled) return
        // Targets are rebuilt every frame, so later view changes are picked up; ids not found in
        // this subtree are skipped.
        refViews.clear()
        if (refIds.isNotEmpty()) {
            refIds.mapNotNull { this.findViewById<View>(it) }.forEach { v ->
                refViews.add(v)
            }
        } else if (childCount > 0) {
            forEachChildren {
                refViews.add(it)
            }
        }
        if (refViews.isNotEmpty()) {
            getLocationOnScreen(offset)
            if (!relativeX) offset[0] = 0
            if (!relativeY) offset[1] = 0
            offset[0] -= offsetInterpolator().toInt()
            canvas.save()
            // Translating by -offset while adding offset to each rectangle keeps the rectangles on
            // their children but moves the shader origin. For example, screen x 200 and a shift of
            // 360 give offset[0] = -160, so the gradient starts 160 px right of this view's left
            // edge.
            canvas.translate(-offset[0].toFloat(), -offset[1].toFloat())
            refViews.forEach { v ->
                getChildPosition(v, childPos)
                val x = childPos.x + offset[0].toFloat()
                val y = childPos.y + offset[1].toFloat()
                effectBounds.set(x, y, x + v.width, y + v.height)
                // A positive effectHeight narrows the rectangle to a band centred vertically. A
                // 100 px child with effectHeight 20 gets a band from centerY-10 to centerY+10.
                if (effectHeight > 0) {
                    effectBounds.set(
                        effectBounds.left,
                        effectBounds.centerY() - effectHeight / 2,
                        effectBounds.right,
                        effectBounds.centerY() + effectHeight / 2,
                    )
                }
                canvas.drawRoundRect(effectBounds, cornerSize, cornerSize, paint)
            }
            canvas.restore()
        }
        // Requesting a frame on every draw keeps the animation running while the effect is
        // enabled.
        postInvalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader and shift are rebuilt only on a changed layout, so later colour or
        // gradient-size changes wait for the next such layout.
        if (changed) {
            val w = context.resources.displayMetrics.widthPixels * 0.5f
            // cos(30°)² is 0.75. On a 1080 px display, w is 540 and xWidth is 720, so the shift
            // sweeps 0 to 1440 px per cycle, and yHeight is about 312.
            val xWidth = w / (cos(ANGLE)).pow(2).toFloat()
            // Shifts the gradient horizontally over time to animate the shimmer
            offsetInterpolator = { xWidth * pass * 2 }
            val yHeight = w * tan(ANGLE).toFloat()
            val colors = intArrayOf(effectBgColor, effectBgColor, effectColor)
            val gradientChange = floatArrayOf(0f, effectGradientSize, 1f)
            val shader =
                LinearGradient(0f, 0f, w, yHeight, colors, gradientChange, Shader.TileMode.MIRROR)
            paint.shader = shader
        }
    }

    companion object {
        val pass: Float
            get() = (currentTimeMillis() % DURATION).toFloat() / DURATION.toFloat()
        private const val ANGLE = PI / 6
        private const val DURATION = 2000
    }
}
