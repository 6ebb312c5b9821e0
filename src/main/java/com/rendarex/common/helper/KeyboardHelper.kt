/*
 * Forwards to KeyboardUtils.hideKeyboard, so both entry points hide the keyboard the same way.
 */
package com.rendarex.common.helper

import android.content.Context
import android.view.View

object KeyboardHelper {

    @JvmStatic
    fun hideKeyboard(context: Context, focused: View?) =
        com.rendarex.common.utils.KeyboardUtils.hideKeyboard(context, focused)
}
