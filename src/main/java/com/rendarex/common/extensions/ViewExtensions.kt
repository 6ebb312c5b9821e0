/*
 * Two Kotlin extensions on View that switch it between VISIBLE and GONE; visibleIf is the infix
 * form, written as view visibleIf condition.
 */
package com.rendarex.common.extensions

import android.view.View

/** Shows the view (VISIBLE) or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view when the condition holds, else takes it out of the layout (GONE). */
infix fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
