package com.belrelia.sdk.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the screens load on background threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

fun View.type(id: Int, text: String) {
    findViewById<TextInputLayout>(id).editText!!.setText(text)
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Starts WorkManager as the app's androidx.startup provider does on a device (the SDK's COVID
 * notice saving is queued on it): through the manifest's providers, which Robolectric does not
 * start here. androidx.startup remembers it for the run, so every test class may call this in
 * any order (a WorkManager started by hand would make a later provider start fail).
 */
fun startWorkManager() = uk.co.spurs.official.AppStart.startProviders()
