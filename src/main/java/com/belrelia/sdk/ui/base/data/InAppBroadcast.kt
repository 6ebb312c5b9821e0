/*
 * Each action is a Kotlin object carrying its action string. send posts a bare Intent with that
 * action. registerReceiver listens for every known action and maps each incoming Intent back to
 * its object before calling onReceive.
 */
package com.belrelia.sdk.ui.base.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Requests that one SDK screen sends to another inside the app (a local broadcast, not seen by
 * other apps). A screen listens while resumed with registerReceiver.
 */
abstract class InAppBroadcast(val action: String) {

    object NavigateToMyAccount : InAppBroadcast("com.belrelia.sdk.ui.action.NAVIGATE_TO_MY_ACCOUNT")

    object SeeAllOffers : InAppBroadcast("com.belrelia.sdk.ui.action.SEE_ALL_OFFERS")

    fun send(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }

    companion object {
        /**
         * Built on first use, so the nested objects already exist. A new broadcast must be added
         * here, or it is neither listened for nor mapped; actions outside this list are dropped.
         */
        private val all: List<InAppBroadcast> by lazy { listOf(NavigateToMyAccount, SeeAllOffers) }

        fun registerReceiver(context: Context, onReceive: (InAppBroadcast) -> Unit): BroadcastReceiver {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    all.firstOrNull { it.action == intent.action }?.let(onReceive)
                }
            }
            val filter = IntentFilter().apply { all.forEach { addAction(it.action) } }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            // Keep this receiver for unregisterReceiver, which needs the same instance.
            return receiver
        }

        fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        }
    }
}
