package com.belrelia.sdk.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.RuntimeEnvironment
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
 * Starts WorkManager once, as the app's androidx.startup provider does on a device (the SDK's
 * COVID notice saving is queued on it); Robolectric does not start that provider here.
 */
fun startWorkManager() {
    if (WorkManagerImpl.getInstance() == null) {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
    }
}
