/*
 * Builds the SDK's AlertDialogs with the AppCompat builder. Most helpers call show() and return
 * the dialog already showing, while createProgressDialog only creates it and leaves showing and
 * dismissing to the caller. The overloads that take a nullable Context return null without
 * building anything, so their callers must handle a null dialog.
 */
package com.rendarex.common.helper

import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** The SDK's alert and progress dialogs. */
object DialogHelper {

    /** A message with one button that only closes the dialog. */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?, button: String?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button) { dialog, _ -> dialog.dismiss() }
            .show()

    /** A question: the positive button runs the listener, the negative one closes the dialog. */
    @JvmStatic
    fun showDialog(context: Context?, title: String?, message: String?, negative: String?, positive: String?,
                   listener: DialogInterface.OnClickListener?): AlertDialog? {
        // No context, no dialog: the method returns null instead of throwing.
        if (context == null) return null
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(negative) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(positive, listener)
            .show()
    }

    /** A progress dialog: the title and message over a spinning progress bar. */
    @JvmStatic
    fun createProgressDialog(context: Context?, title: String?, message: String?, cancelable: Boolean,
                             onCancel: DialogInterface.OnCancelListener?): AlertDialog? {
        // create() rather than show(), so the caller decides when the spinner appears and must
        // dismiss it. onCancel runs only when the dialog is cancelled, and cancelable false keeps
        // the user from cancelling it.
        if (context == null) return null
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setView(ProgressBar(context))
            .setCancelable(cancelable)
            .setOnCancelListener(onCancel)
            .create()
    }

    /**
     * A web page (the url in a web view) in a dialog, with its title and message when given; the
     * negative button closes it, the positive one (when given) runs the listener.
     */
    @JvmStatic
    fun openWebPage(context: Context, title: String?, negative: String?, positive: String?,
                    listener: DialogInterface.OnClickListener?, message: String?, url: String,
                    cancelable: Boolean): AlertDialog {
        // The web view starts loading before the dialog is shown; the page arrives asynchronously
        // and fills the view once it is ready.
        val webView = WebView(context)
        webView.loadUrl(url)
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setView(webView)
            .setCancelable(cancelable)
            .setNegativeButton(negative) { dialog, _ -> dialog.dismiss() }
        // Without positive text no positive button is added, which leaves only the closing
        // negative button.
        if (positive != null) builder.setPositiveButton(positive, listener)
        return builder.show()
    }
}
