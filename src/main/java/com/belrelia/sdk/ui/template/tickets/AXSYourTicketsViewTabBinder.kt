/*
 * Puts the same text into both the selected and unselected title views, shows only the one
 * matching isSelected, and mirrors the state in the view's activated flag.
 */
package com.belrelia.sdk.ui.template.tickets

import android.view.View
import android.widget.TextView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible

internal object AXSYourTicketsViewTabBinder : (View, String, Boolean) -> Unit {
    override fun invoke(contentView: View, text: String, isSelected: Boolean) {
        contentView.findViewById<TextView>(R.id.axsTabIndicatorTitleSelected).makeVisibleOrInvisible(isSelected)
        contentView.findViewById<TextView>(R.id.axsTabIndicatorTitle).makeVisibleOrInvisible(!isSelected)
        // Both views always hold the same text, so a later selection change only needs to swap
        // visibility.
        contentView.findViewById<TextView>(R.id.axsTabIndicatorTitleSelected).text = text
        contentView.findViewById<TextView>(R.id.axsTabIndicatorTitle).text = text
        contentView.isActivated = isSelected
    }
}
