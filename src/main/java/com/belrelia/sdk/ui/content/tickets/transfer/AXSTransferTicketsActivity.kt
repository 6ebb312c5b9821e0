/*
 * Runs the ticket transfer flow for one order. The intent carries only the order id. onCreate
 * finds that id in the signed-in user's cached order history before calling super.onCreate.
 * getInitialViewModel then wraps the order in TransferFlashTicketsViewModel. If the user is not
 * authorized or the id is not found, the activity finishes.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

class AXSTransferTicketsActivity : AXSIntegrationActivity(R.xml.axs_order_transfer_flow) {

    companion object {
        private const val KEY_ORDER_ID = "order_id"

        fun getIntent(context: Context, order: AXSOrder): Intent =
            Intent(context, AXSTransferTicketsActivity::class.java)
                .putExtra(KEY_ORDER_ID, order.id)
    }

    private var order: AXSOrder? = null

    private val orderId: String?
        get() = intent.getStringExtra(KEY_ORDER_ID)

    /**
     * Searches only the cached history, so the result is null when there is no id, no cached data
     * or no order with that id.
     */
    private fun getOrder(): AXSOrder? = orderId?.let { orderId ->
        AXSSDK.user.tickets.cachedOrderHistory.data?.orders?.find { it.id == orderId }
    }

    override fun getInitialViewModel(): ViewModel? = order?.let { order ->
        TransferFlashTicketsViewModel(order, onNotificationAction = {
            setResult(Activity.RESULT_OK)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, and getInitialViewModel returns null while order is
        // still null.
        order = if (AXSSDK.user.isAuthorized()) getOrder() else null
        super.onCreate(savedInstanceState)
        if (order == null) {
            finish()
        }
    }
}
