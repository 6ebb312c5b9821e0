/*
 * Holds one factory; each call returns a new fade that leaves out the status and navigation bar
 * backgrounds.
 */
package com.rendarex.sdk.util

import android.transition.Fade
import android.transition.Transition

/** The transitions of the sdk's screens. */
object TransitionUtils {

    /** The enter transition of a detail screen: its content fades in. */
    fun makeEnterTransition(): Transition = Fade(Fade.IN).apply {
        excludeTarget(android.R.id.statusBarBackground, true)
        excludeTarget(android.R.id.navigationBarBackground, true)
    }
}
