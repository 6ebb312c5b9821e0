/*
 * Wraps one image view in a card whose corner radius rounds the image.
 */
package com.belravel.nba.mobile.home.cards.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView

/** A media image with rounded corners (the card's image border radius). */
class RoundedCardImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    val imageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        adjustViewBounds = true
    }

    init {
        // No elevation, so the card only rounds the image and casts no shadow.
        cardElevation = 0f
        // The image fills the width, and its height follows the image.
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Corner radius in pixels. */
    fun setRadius(radiusPx: Int) {
        radius = radiusPx.toFloat()
    }
}
