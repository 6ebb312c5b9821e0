package com.rendarex.common.base

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the SDK's screens: holds the analytics instance the screens log to, and closes the
 * screen from the action bar's home button.
 */
open class BaseActivity : AppCompatActivity() {

    lateinit var firebaseAnalytics: FirebaseAnalytics

    /** The analytics instance under the name the payment and ticket screens log through. */
    val firebaseEventLogger: FirebaseAnalytics
        get() = firebaseAnalytics

    /** A screen that answers true shows its own toolbar. */
    open fun isToolbarEnabled(): Boolean = false

    /** The screen (fragment name) that opened this one, when the opener names it. */
    open fun getCallingFragment(): String? = null

    /** The host of the app link that opened the screen (app://host/path), or "" without one. */
    val deepLinkAuthority: String
        get() = intent?.data?.authority ?: ""

    /** The link's path without its leading slash, or null when the link has none. */
    open fun getDeepLinkPath(): String? =
        intent?.data?.path?.removePrefix("/")?.takeIf { it.isNotEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
