/*
 * Supplies DeviceStrings values from the app's bundled string resources, resolved through the
 * Context it is given.
 */
package com.rendarex.data.util.strings

import android.content.Context
import com.rendarex.data.R

class DeviceStringsBundled(private val context: Context) : DeviceStrings {
    override fun getAppCurrency(): String = context.getString(R.string.app_currency)

    /**
     * The order id fills the format argument of the order_code_prefix resource.
     */
    override fun orderCodePrefix(orderId: Int): String = context.getString(R.string.order_code_prefix, orderId)
}
