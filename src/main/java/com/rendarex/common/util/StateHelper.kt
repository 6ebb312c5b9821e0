/*
 * Each method sets only some of the three views, and any null view is skipped: showLoading leaves
 * content as it was, and hideLoading leaves empty as it was.
 */
package com.rendarex.common.util

import android.view.View

/** Switches a screen between its content, its empty view and its loading spinner. */
class StateHelper(private val content: View?, private val empty: View?, private val loading: View?) {

    fun showLoading() {
        loading?.visibility = View.VISIBLE
        empty?.visibility = View.GONE
    }

    fun hideLoading() {
        loading?.visibility = View.GONE
        content?.visibility = View.VISIBLE
    }

    fun showEmpty() {
        loading?.visibility = View.GONE
        content?.visibility = View.GONE
        empty?.visibility = View.VISIBLE
    }
}
