package com.belravel.common.android.ui

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * VISIBLE shows the view. GONE also frees its layout space, and INVISIBLE keeps the space.
 */
fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

/** The same as [View.show] and [View.hide], for callers that pass the view. */
@JvmName("showView") fun show(view: View) = view.show()
@JvmName("hideView") fun hide(view: View) = view.hide()

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Mutates and returns this drawable, so calls can be chained. Sizes are converted from dp to
 * pixels.
 */
fun GradientDrawable.getStyledRectangleDrawable(
    fillColor: Int,
    borderColor: Int,
    borderWidthInDp: Int,
    cornerRadiusInDp: Int
): GradientDrawable {
    shape = GradientDrawable.RECTANGLE
    val cornerRadius = UiUtils.dpToPixels(cornerRadiusInDp).toFloat()
    // Eight values, an x and y radius for each of the four corners, all equal here.
    this.cornerRadii = floatArrayOf(
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius
    )
    this.setStroke(UiUtils.dpToPixels(borderWidthInDp), borderColor)
    this.setColor(fillColor)

    return this

}

@JvmName("styledRectangleDrawable")
fun getStyledRectangleDrawable(drawable: GradientDrawable, fillColor: Int, borderColor: Int, borderWidthInDp: Int, cornerRadiusInDp: Int) =
    drawable.getStyledRectangleDrawable(fillColor, borderColor, borderWidthInDp, cornerRadiusInDp)

/**
 * apply [callback] if input is not null; returns the input, or null if it was null
 *
 * example usage:
 *     mNotNullableString = whenNotNullUse(mNullableString, { mLiveData.postValue(it) })
 */
inline fun <T: Any> whenNotNullUse(input: T?, callback: (T) -> Unit): T? =
    input?.apply(callback)
