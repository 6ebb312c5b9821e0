/*
 * The single place that builds the photo wall fragment, with no arguments.
 */
package com.alriza.core.fragment.photowall

import androidx.fragment.app.Fragment

/** The content of the live wall screen: the photo wall of the selected venue. */
object PhotoWallFragmentFactory {

    fun create(): Fragment = PhotoWallFragment()
}
