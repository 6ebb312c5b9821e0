/*
 * Tap handler for the no-events row that sends the SeeAllOffers in-app broadcast using the row's
 * own context.
 */
package com.belrelia.sdk.ui.template.tickets

import android.view.View
import com.belrelia.sdk.ui.base.data.InAppBroadcast

internal class NoEventsTabHolderClickListener(private val holder: AXSYourTicketsView.NoEventsTabHolder): View.OnClickListener {

    override fun onClick(view: View) {
        InAppBroadcast.SeeAllOffers.send(holder.itemView.context)
    }
}
