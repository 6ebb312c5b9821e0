/*
 * Hosts the tickets screen built from the axs_your_tickets XML resource and, only while resumed,
 * listens for in-app broadcasts, replacing itself with the account screen when asked to navigate
 * there.
 */
package com.belrelia.sdk.ui.content.tickets

import android.content.BroadcastReceiver
import android.content.Intent
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.InAppBroadcast
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

internal class AXSYourTicketsActivity : AXSIntegrationActivity(R.xml.axs_your_tickets) {

    private var axsBroadcastReceiver: BroadcastReceiver? = null

    override fun onPause() {
        super.onPause()
        axsBroadcastReceiver?.let {
            InAppBroadcast.unregisterReceiver(this, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is registered on each resume and released in onPause, so broadcasts sent
        // while paused are not handled.
        axsBroadcastReceiver = InAppBroadcast.registerReceiver(this) {
            when (it) {
                InAppBroadcast.NavigateToMyAccount -> {
                    // Finishing first keeps this screen off the back stack beneath the account
                    // screen.
                    finish()
                    startActivity(Intent(this@AXSYourTicketsActivity, AXSMyAccountActivity::class.java))
                }
            }
        }
    }
}
