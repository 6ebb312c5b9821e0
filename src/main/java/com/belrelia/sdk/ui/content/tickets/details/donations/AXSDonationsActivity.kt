/*
 * Hosts the donation flow for one order. onCreate finds the order by its id extra in the signed-in
 * user's cached order history, and the activity finishes itself when no order is found.
 * getInitialViewModel then builds a DonationsViewModel for that order. The view model's callback
 * turns a RefundDonated notification into a RESULT_OK result that carries the charity as JSON
 * under KEY_CHARITY.
 */
package com.belrelia.sdk.ui.content.tickets.details.donations

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.toJson
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

class AXSDonationsActivity : AXSIntegrationActivity(R.xml.axs_donations) {

    companion object {

        const val KEY_CHARITY = "charity"

        private const val KEY_ORDER_ID = "order_id"

        /**
         * Only the order id travels in the intent, and getOrder looks the full order up again when
         * the activity starts.
         */
        fun getIntent(context: Context, order: AXSOrder): Intent {
            return Intent(context, AXSDonationsActivity::class.java).putExtra(KEY_ORDER_ID, order.id)
        }

    }

    private var order: AXSOrder? = null

    override fun getInitialViewModel(): ViewModel? {
        // Returns null when no order was found, in which case onCreate finishes the activity.
        return order?.let { order ->
            DonationsViewModel(
                order,
                { notification ->
                    Intent().apply {
                        val donated = (notification as? Tickets.Notification.RefundDonated)
                        donated?.charity?.let { putExtra(KEY_CHARITY, it.toJson()) }
                    }.also {
                        // The result is RESULT_OK for any notification, but the charity extra is
                        // added only for RefundDonated with a non-null charity.
                        setResult(Activity.RESULT_OK, it)
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without an authorized user there is no order, so the activity closes itself
        order = if (AXSSDK.user.isAuthorized()) {
            getOrder()
        } else {
            null
        }
        // Because order is assigned first, getInitialViewModel already sees it if super.onCreate
        // calls it.
        super.onCreate(savedInstanceState)
        if (order == null) {
            finish()
        }
    }

    private fun getOrder(): AXSOrder? {
        // Returns null if any link is missing: no id extra, no cached history, no orders list, or
        // no order with a matching id.
        val orderId = intent.getStringExtra(KEY_ORDER_ID) ?: return null
        val orderHistory = AXSSDK.user.tickets.cachedOrderHistory.data ?: return null
        return orderHistory.orders?.firstOrNull { it.id == orderId }
    }

}
