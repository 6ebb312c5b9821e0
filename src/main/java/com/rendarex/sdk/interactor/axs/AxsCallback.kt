/*
 * Its one method is called by AxsManager right after it starts the tickets screen.
 */
package com.rendarex.sdk.interactor.axs

/** Told when an AXS flow that AxsManager started is done. */
interface AxsCallback {
    fun onComplete()
}
