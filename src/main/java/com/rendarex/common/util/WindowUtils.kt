package com.rendarex.common.util

import android.content.Context

/** Sizes of the window's system bars. */
object WindowUtils {

    /** The status bar's height in pixels, as the system's resources give it (0 without one). */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
