/*
 * Reads the status bar height from the platform's dimension resource, and sets the status bar
 * colour on a window.
 */
package com.rendarex.common.util

import android.content.Context
import android.view.Window

/** Sizes and colours of the window's system bars. */
object WindowUtils {

    /** The status bar's height in pixels, as the system's resources give it (0 without one). */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the name is unknown, hence the test for id > 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Draws the status bar in the colour. */
    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }
}
