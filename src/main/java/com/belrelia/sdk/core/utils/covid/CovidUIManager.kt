/*
 * Wraps CovidManager for screens: the two checks pass straight through, and showAlert builds the
 * notice dialog. Confirming schedules the agreement with the current time, dismisses the dialog
 * and then runs the caller's action. The details button loads the agreement url and hands it over
 * together with the still-open dialog.
 */
package com.belrelia.sdk.core.utils.covid

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.belrelia.sdk.core.R
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.flashseats.User

/**
 * The screens' side of the COVID-19 notice: whether an order's or a user's barcodes need the notice
 * first (see CovidManager), and the notice itself. Accepting it saves the agreement; the details
 * button hands the purchase agreement's url to the screen.
 */
class CovidUIManager(private val covidManager: CovidManager) {

    fun shouldShowCovidAgreement(order: AXSOrder): Boolean = covidManager.shouldShowCovidAgreement(order)

    fun shouldShowCovidAgreement(user: User): Boolean = covidManager.shouldShowCovidAgreement(user)

    fun showAlert(
        context: Context,
        order: AXSOrder,
        actionConfirm: () -> Unit,
        actionShowDetails: (DialogInterface, String) -> Unit
    ) {
        // Not cancelable, so neither back nor a tap outside can dismiss it; only the confirm
        // button closes it.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.axs_covid_notice_title)
            .setMessage(R.string.axs_covid_notice_message)
            .setCancelable(false)
            .setPositiveButton(R.string.axs_covid_notice_confirm) { dialog, _ ->
                covidManager.scheduleCovidAgreementSaving(order, System.currentTimeMillis())
                dialog.dismiss()
                actionConfirm()
            }
            .setNeutralButton(R.string.axs_covid_notice_details, null)
            .show()
        // Set after show() because the buttons exist only then. A listener given to the builder
        // would dismiss the dialog on click, while this one keeps it open. A null url does
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
            covidManager.loadPurchaseAgreementUrl { url -> url?.let { actionShowDetails(dialog, it) } }
        }
    }
}
