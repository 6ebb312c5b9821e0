/*
 * Toolbar setup shared by AppCompat screens, done in one call from each screen.
 */
package com.alriza.core.util

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Makes the toolbar the screen's action bar, with the up arrow. */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}
