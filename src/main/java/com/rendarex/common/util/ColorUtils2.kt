/*
 * Resolves colours from theme attributes or from colour resource ids, against the given context;
 * getColor is another name for getColorFromAttr.
 */
package com.rendarex.common.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours read from the theme's attributes or from colour resources. */
object ColorUtils2 {

    /** The colour that the context's theme gives the attribute, or 0 when the theme lacks it. */
    @JvmStatic
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // With references resolved, a nonzero resourceId means the attribute pointed at a colour
        // resource, which is read through ContextCompat; otherwise data holds the colour itself.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun getColor(context: Context, @AttrRes attr: Int): Int = getColorFromAttr(context, attr)

    @JvmStatic
    fun resolveColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)
}
