/*
 * AlertDialog builder whose create sets the booking title, the message and an OK button that
 * dismisses the dialog, replacing any values set earlier.
 */
package com.rendarex.sdk.util

import android.app.AlertDialog
import android.content.Context

import com.rendarex.sdk.AppResources

class BookingDialog(context: Context) : AlertDialog.Builder(context) {
    override fun create(): AlertDialog {
        super.setTitle(AppResources.string.booking_dialog_title).setMessage(AppResources.string.booking_dialog_message).setPositiveButton(AppResources.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
        return super.create()
    }
}
