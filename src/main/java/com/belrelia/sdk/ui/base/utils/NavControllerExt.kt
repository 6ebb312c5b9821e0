/*
 * Navigation helpers: a fragment's navController exposed as a function, and a destination check
 * that answers false when the controller has no current destination.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.getNavController() = navController

/** True when the controller's current destination is, or sits inside, the destination with that id. */
fun has(controller: NavController, destinationId: Int): Boolean =
    controller.currentDestination?.has(destinationId) ?: false
