/*
 * Gives host code static entry points that open the SDK's basket or orders screens from any
 * Context. The useV3 flag chooses between two basket activities.
 */
package com.rendarex.sdk.external

import android.content.Context
import android.content.Intent

import com.rendarex.sdk.activity.basket.BasketActivity
import com.rendarex.sdk.activity.basketV3.BasketV3Activity
import com.rendarex.sdk.activity.purchase.OrdersActivity

object RendaRexFragment {
    const val CALLING_FRAGMENT = "CALLING_FRAGMENT"

    @JvmStatic
    @JvmOverloads
    fun startBasketActivity(context: Context, useV3: Boolean, callingFragment: String? = null) {
        // Only the V3 basket receives CALLING_FRAGMENT, which may be null. The legacy
        // BasketActivity ignores callingFragment. @JvmOverloads gives Java a two-argument form
        // that passes null.
        when {
            useV3  -> Intent(context, BasketV3Activity::class.java).apply {
                putExtra(CALLING_FRAGMENT, callingFragment)
            }
            else -> Intent(context, BasketActivity::class.java)
        }.let {
            context.startActivity(it)
        }
    }

    @JvmStatic
    fun startUserPurchaseActivity(context: Context) {
        Intent(context, OrdersActivity::class.java).also {
            context.startActivity(it)
        }
    }
}
