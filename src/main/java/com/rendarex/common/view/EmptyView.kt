/*
 * A placeholder view for empty states that inflates its own layout and shows an icon, a title and
 * a message supplied through setContent.
 */
package com.rendarex.common.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rendarex.common.R
import com.rendarex.common.util.ColorUtils2

class EmptyView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.empty_view, this)
    }

    fun setContent(iconRes: Int, isColorApplied: Boolean, title: String?, message: String?) {
        // An iconRes of 0 leaves the current image in place.
        if (iconRes != 0) {
            findViewById<ImageView>(R.id.empty_image).setImageDrawable(ContextCompat.getDrawable(context, iconRes))
            if (isColorApplied) {
                // SRC_ATOP tints the icon's opaque pixels with the theme's textColorPrimary while
                // keeping its shape.
                findViewById<ImageView>(R.id.empty_image).setColorFilter(
                    PorterDuffColorFilter(ColorUtils2.getColorFromAttr(context, android.R.attr.textColorPrimary), PorterDuff.Mode.SRC_ATOP))
            }
        }

        // A null title or message clears the text rather than keeping the previous one.
        findViewById<TextView>(R.id.empty_title).text = title

        findViewById<TextView>(R.id.empty_text).text = message
    }

}
