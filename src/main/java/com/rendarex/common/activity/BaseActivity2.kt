/*
 * Every member reads the current intent's data uri on each call, so replacing the intent with
 * setIntent changes every answer; nothing is cached.
 */
package com.rendarex.common.activity

import android.net.Uri

/**
 * Base of the screens that a link can open: the launching intent's uri is read as host and path
 * (app://host/path), and a link stays pending until the screen clears its intent.
 */
open class BaseActivity2 : com.rendarex.common.base.BaseActivity2() {

    /** A screen that answers true shows the up arrow. */
    open fun hasUpNavigation(): Boolean = false

    /**
     * Subclasses override hasUpNavigation, not hasBackButton, to get the up arrow when the base
     * sets the action bar.
     */
    override fun hasBackButton(): Boolean = hasUpNavigation()

    fun getLaunchUri(): Uri? = intent?.data

    fun getIntentData(): Uri? = intent?.data

    fun getDeepLinkHost(): String? = getIntentData()?.host

    /** The link's path without its leading slash, or null when the link has none. */
    override fun getDeepLinkPath(): String? =
        getIntentData()?.path?.removePrefix("/")?.takeIf { it.isNotEmpty() }

    fun getPendingDeepLink(): String? = getIntentData()?.toString()

    fun hasPendingDeepLink(): Boolean = getIntentData() != null
}
