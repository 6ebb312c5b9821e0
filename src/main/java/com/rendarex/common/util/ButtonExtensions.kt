/*
 * Extensions that style a button: an icon tint chosen by colour scheme, and a state that ties
 * visibility to clickability.
 */
package com.rendarex.common.util

import android.graphics.Color
import android.view.View
import android.widget.ImageView

/** On a light colour scheme the button's icon is drawn dark, on a dark one light. */
fun ImageView.applyLightColorScheme(useLightColorScheme: Boolean) {
    setColorFilter(if (useLightColorScheme) Color.BLACK else Color.WHITE)
}

/** An inactive button is hidden and takes no clicks. */
fun View.setActive(active: Boolean) {
    visibility = if (active) View.VISIBLE else View.GONE
    // Disabling also stops the view from handling clicks.
    isEnabled = active
}
