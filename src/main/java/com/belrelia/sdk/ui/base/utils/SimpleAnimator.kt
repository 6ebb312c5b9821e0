/*
 * Moves a float linearly from fromValue to toValue over duration milliseconds, working out the
 * value from the clock on each read.
 */
package com.belrelia.sdk.ui.base.utils

import com.belrelia.sdk.core.utils.clamp

class SimpleAnimator(var duration: Long = 150) {

    private var timerStart = 0L
    private var fromValue: Float = 0f
    private var toValue: Float = 0f

    fun animate(fromValue: Float = value, toValue: Float) {
        this.fromValue = fromValue
        this.toValue = toValue
        timerStart = System.currentTimeMillis()
    }

    fun finish() {
        // A zero start puts the start far in the past, so isFinished becomes true.
        timerStart = 0L
    }

    /**
     * Example: from 0 to 1 with duration 150, a read 75 ms after animate gives 0.5.
     */
    val value: Float get() = ((System.currentTimeMillis() - timerStart) * (toValue - fromValue) / duration + fromValue).clamp(fromValue, toValue)
    val isFinished get() = timerStart + duration < System.currentTimeMillis()

}
