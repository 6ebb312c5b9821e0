/*
 * Hides the soft keyboard through the InputMethodManager system service.
 */
package com.rendarex.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard shown for the focused view; nothing to do without one. */
    @JvmStatic
    fun hideKeyboard(context: Context, focused: View?) {
        if (focused == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view's window token names the window whose keyboard is hidden; flags 0 hide
        // it even if it was shown explicitly.
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
