/*
 * Builds AlertDialogs. Two overloads forward to the helper package's DialogHelper, and the others
 * are built here. All but createDialog call show() and return the dialog already showing. The
 * one-button overload with a listener differs from the forwarded one because its button runs the
 * listener before the dialog closes.
 */
package com.rendarex.common.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Alert dialogs (the same rules as com.rendarex.common.helper.DialogHelper). */
object DialogHelper {

    /**
     * Gives the same result as the helper package's one-button dialog, whose button only closes
     * it.
     */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?, button: String?): AlertDialog =
        com.rendarex.common.helper.DialogHelper.showDialog(context, title, message, button)

    /**
     * A null context passes through, and the helper then returns null without building a dialog.
     */
    @JvmStatic
    fun showDialog(context: Context?, title: String?, message: String?, negative: String?, positive: String?,
                   listener: DialogInterface.OnClickListener?): AlertDialog? =
        com.rendarex.common.helper.DialogHelper.showDialog(context, title, message, negative, positive, listener)

    /**
     * A dialog that shows a web page (the url) under the title, with its buttons; the listeners
     * run on their buttons.
     */
    @JvmStatic
    fun showDialog(context: Context, title: String?, negative: String?, positive: String?,
                   positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?,
                   url: String?, cancelable: Boolean): AlertDialog {
        // Unlike the helper package's openWebPage, this dialog has no message, and both of its
        // buttons take listeners.
        val page = android.webkit.WebView(context)
        // A null url leaves the web view blank.
        url?.let { page.loadUrl(it) }
        // AlertDialog closes itself after any button's listener runs, so a null listener still
        // makes its button close the dialog.
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(page)
            .setCancelable(cancelable)
            .setNegativeButton(negative, negativeListener)
            .setPositiveButton(positive, positiveListener)
            .show()
    }

    /** One button, which runs the listener. */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?, button: String?,
                   listener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button, listener)
            .show()

    /** A dialog that shows the title and message while work runs, to be shown and dismissed by the caller. */
    @JvmStatic
    fun createDialog(context: Context, title: String?, message: String?, cancelable: Boolean,
                     onCancel: DialogInterface.OnCancelListener?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setOnCancelListener(onCancel)
            .create()
}
