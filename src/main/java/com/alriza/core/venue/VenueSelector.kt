/*
 * Launches venue selection for a result; the caller's onActivityResult must check REQUEST_CODE to
 * read the chosen venue.
 */
package com.alriza.core.venue

import android.app.Activity
import android.content.Intent
import com.alriza.core.activity.main.MainView
import com.alriza.core.activity.venueSelection.VenueSelectionActivity

/** Opens the venue choice; the venue picked comes back to the activity under REQUEST_CODE. */
object VenueSelector {
    const val REQUEST_CODE = 4412

    @JvmStatic
    fun show(activity: Activity, view: MainView) {
        activity.startActivityForResult(Intent(activity, VenueSelectionActivity::class.java), REQUEST_CODE)
    }
}
