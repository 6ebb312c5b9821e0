/*
 * Gives the SDK's fragments a FirebaseAnalytics instance that exists from onAttach onward.
 */
package com.rendarex.common.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the SDK's fragments: holds the analytics instance that the fragments log their views to,
 * set once the fragment is attached.
 */
open class BaseFragment : Fragment() {

    @JvmField
    protected var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The instance is fetched in onAttach, the first point with a Context, so the field stays
        // null until the fragment is attached.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
