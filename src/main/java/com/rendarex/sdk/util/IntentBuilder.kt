/*
 * Collects a fragment class, its arguments and a title, then packs them into one intent for
 * FragmentHostActivity. The setters return the builder so calls chain, and create reads whatever
 * was set before it.
 */
package com.rendarex.sdk.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rendarex.sdk.activity.FragmentHostActivity

/**
 * Builds the intent that shows a fragment on a screen of its own (FragmentHostActivity): the
 * extras put here become the fragment's arguments, the title the screen's title.
 */
class IntentBuilder(private val context: Context, private val fragment: Class<out Fragment>) {

    private val arguments = Bundle()
    private var title: String? = null

    fun putExtra(key: String, value: String?) = apply { arguments.putString(key, value) }

    fun putExtra(key: String, value: Boolean) = apply { arguments.putBoolean(key, value) }

    fun setTitle(title: String) = apply { this.title = title }

    /**
     * The fragment goes in by its class name; a title that was never set goes in as null.
     */
    fun create(): Intent = Intent(context, FragmentHostActivity::class.java)
        .putExtra(FragmentHostActivity.EXTRA_FRAGMENT, fragment.name)
        .putExtra(FragmentHostActivity.EXTRA_ARGUMENTS, arguments)
        .putExtra(FragmentHostActivity.EXTRA_TITLE, title)
}
