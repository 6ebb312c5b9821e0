/*
 * Extends the base with readers of the intent (path, push extra, last path segment) and two hooks
 * applied at fixed points: usesEnterTransition in onCreate and hasBackButton whenever
 * setSupportActionBar runs.
 */
package com.rendarex.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that set up their own toolbar: a screen that answers hasBackButton() true
 * gets the up arrow once its action bar is set.
 */
open class BaseActivity2 : BaseActivity() {

    /**
     * Checked only inside setSupportActionBar, so a screen that never calls it gets no up arrow
     * whatever this returns.
     */
    open fun hasBackButton(): Boolean = false

    /** The path of the app link that opened the screen (app://host/path), or null without one. */
    val appLinkData: String?
        get() = intent?.data?.path?.removePrefix("/")?.takeIf { it.isNotEmpty() }

    /** The reference id of the push message that opened the screen, or null without one. */
    val referenceId: String?
        get() = intent?.getStringExtra("reference_id")
    /** The id that the app link names as its last path segment (app://host/12), or null without one. */
    fun getDeepLinkId(): String? = intent?.data?.lastPathSegment

    /** A screen that runs a shared-element enter transition postpones it until its content is laid. */
    open fun usesEnterTransition(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (usesEnterTransition()) {
            // Postponed right after super.onCreate; the subclass then has to start it with
            // supportStartPostponedEnterTransition once its content is ready.
            supportPostponeEnterTransition()
        }
    }

    override fun setSupportActionBar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.setSupportActionBar(toolbar)
        if (hasBackButton()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }
}
