/*
 * Shared helpers for the Robolectric UI tests: a polling wait that drains the main looper, typing
 * into and reading views by id, the screen that the SDK activity's navigation host shows, and
 * WorkManager startup. waitUntil is what lets the other helpers see the results of background
 * work.
 */
package com.belrelia.sdk.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the screens load on background threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Idling runs every task posted to the main looper so far, so results that background
        // threads post back land before the condition is checked; the 20 ms sleep gives those
        // threads time between polls.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

fun View.type(id: Int, text: String) {
    findViewById<TextInputLayout>(id).editText!!.setText(text)
}

/** The screen that the SDK activity's navigation host shows; null until it shows one. */
fun AXSIntegrationActivity.screen(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Starts WorkManager as the app's androidx.startup provider does on a device (the SDK's COVID
 * notice saving is queued on it): through the manifest's providers, which Robolectric does not
 * start here. androidx.startup remembers it for the run, so every test class may call this in
 * any order (a WorkManager started by hand would make a later provider start fail).
 */
fun startWorkManager() = uk.co.spurs.official.AppStart.startProviders()
