/*
 * A Runnable that animateMenu posts with a 100 ms delay to put the chosen drawable on the main
 * button when it runs.
 */
package com.rendarex.sdk.view.extendableFAB

import android.graphics.drawable.Drawable
import android.view.animation.Animation

import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class FabImageUpdater
    (private val button: FloatingActionButton,
     private val fab: ExtendableFAB,
     private val animation: Animation,
     private val drawable: Drawable) : Runnable {

    override fun run() {
        button.setImageDrawable(drawable)
    }
}
