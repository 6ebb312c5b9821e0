/*
 * Starts the sell flow for one order, looked up by the ID in the intent among the cached order
 * history. If the user is unauthorized or the order is not found, no view model is made and the
 * activity finishes after onCreate. Otherwise SellTicketsViewModel receives the order and a
 * callback that sets RESULT_OK.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

internal class AXSSellTicketsActivity : AXSIntegrationActivity(R.xml.axs_order_sell_flow) {

    /**
     * Computed once; for unauthorized users it stays null without reading the intent.
     */
    private val order by lazy {
        if (AXSSDK.getUser().isAuthorized()) {
            getOrder()
        } else null
    }

    @JvmName("findOrder") // the lazy order's getter is getOrder() too
    private fun getOrder(): AXSOrder? {
        val orderId = intent.getStringExtra(KEY_ORDER_ID) ?: return null
        // Only cached history is searched, so an order missing from it gives null.
        return AXSSDK.getUser().tickets.cachedOrderHistory.data?.orders?.firstOrNull { it.id == orderId }
    }

    override fun getInitialViewModel(): ViewModel? {
        return order?.let { SellTicketsViewModel(it, { setResult(Activity.RESULT_OK) }) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (order == null) finish()
    }

    // region Companion

    companion object {
        private const val KEY_ORDER_ID = "order_id"

        fun getIntent(context: Context, order: AXSOrder) = Intent(context, AXSSellTicketsActivity::class.java)
            .putExtra(KEY_ORDER_ID, order.id)

    }

    // endregion
}
