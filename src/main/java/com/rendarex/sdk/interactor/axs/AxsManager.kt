/*
 * A thin wrapper over the AXS SDK singleton. The sign-in state is read live on each call.
 * openMyTickets starts the SDK's activity from the given activity and notifies the callback
 * straight after launching, not when that screen closes.
 */
package com.rendarex.sdk.interactor.axs

import android.app.Activity
import android.content.Intent
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity

/** The AXS SDK's side of the main screen: whether its user is signed in, and its tickets screen. */
class AxsManager(private val activity: Activity, private val callback: AxsCallback) {

    fun isSignedIn(): Boolean = AXSSDK.getUser().isAuthorized()

    fun openMyTickets() {
        activity.startActivity(Intent(activity, AXSYourTicketsActivity::class.java))
        callback.onComplete()
    }
}
