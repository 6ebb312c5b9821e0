/*
 * Shows the details of one order from the signed-in user's cached order history, given only the
 * order's id in the intent. The order is looked up before super.onCreate so it is already set when
 * the base class asks getInitialViewModel for a model. The activity closes itself when no order is
 * found.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

internal class AXSOrderDetailsActivity : AXSIntegrationActivity(R.xml.axs_order_details) {

    companion object {
        private const val KEY_ORDER_ID = "order_id"

        /**
         * Only the id is passed. findOrder looks the order back up in the cache.
         */
        fun getIntent(context: Context, order: AXSOrder): Intent =
            Intent(context, AXSOrderDetailsActivity::class.java)
                .putExtra(KEY_ORDER_ID, order.id)
    }

    private var order: AXSOrder? = null

    private fun findOrder(): AXSOrder? {
        val orderId = intent.getStringExtra(KEY_ORDER_ID) ?: return null
        // Returns null if the id extra is missing, no history is cached, or no cached order has
        // this id.
        return AXSSDK.user.tickets.cachedOrderHistory.data?.orders?.find { it.id == orderId }
    }

    override fun getInitialViewModel(): ViewModel? =
        order?.let { OrderDetailsViewModel(it, onNotificationAction = { setResult(RESULT_OK) }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        order = if (AXSSDK.user.isAuthorized()) findOrder() else null
        super.onCreate(savedInstanceState)

        // Finishes when the user is not authorized or the order was not found.
        order ?: finish()
    }
}
