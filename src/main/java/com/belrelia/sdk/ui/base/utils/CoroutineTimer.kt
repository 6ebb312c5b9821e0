package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Lightweight timer to compartmentalize several actions on the 1 timer
 *
 * @param tickTime interval in ms for ticking
 * @param periodTime period in ms for periodic. Defaults to tickTime
 */
class CoroutineTimer(val tickTime: Long, val periodTime: Long = tickTime) {
    /** Called every 'tickTime' */
    private var onTick: (() -> Unit)? = null
    /** Called every 'periodTime' */
    private var onPeriod: (() -> Unit)? = null

    /** Start timestamp */
    private var start: Long = System.currentTimeMillis()
    /** Period counter */
    private var periods: Long = 0
    /** Tick counter */
    private var ticks: Long = 0
    /** Main coroutine */
    private var task: Job? = null


    /**
     * Elapsed milliseconds within the current period, e.g. 2500 ms after start with periodTime
     * 1000 gives 500. A zero periodTime throws on division.
     */
    val time: Long
        get() = (System.currentTimeMillis() - start) % periodTime


    /** Set tick action. */
    fun onTick(action: () -> Unit): CoroutineTimer {
        onTick = action
        return this
    }

    /** Set period action. */
    fun onPeriod(action: () -> Unit): CoroutineTimer {
        onPeriod = action
        return this
    }

    /** Restart coroutine timer */
    fun restart(scope: CoroutineScope, context: CoroutineContext) {
        // Resetting start and counters first makes the new run count ticks from zero.
        stop(true)
        start(scope, context)
    }

    /** Start coroutine timer on passed scope */
    fun start(scope: CoroutineScope, context: CoroutineContext) {
        task = scope.launch(context) {
            while (true) {
                // Ticks are counted from elapsed wall time, not loop passes, so a late wakeup
                // skips the missed tick numbers and onTick fires once for them.
                val tick = (System.currentTimeMillis() - start) / tickTime
                if(ticks != tick) {
                    ticks = tick
                    onTick?.invoke()
                }
                // With periodTime 3000 and tickTime 1000, the period counter changes on every
                // third tick.
                val period = (System.currentTimeMillis() - start) / periodTime
                if (periods != period) {
                    periods = period
                    onPeriod?.invoke()
                }
                // Consider last tick duration
                val nextTick = start + (ticks +1) * tickTime - System.currentTimeMillis()
                // If callbacks overran the boundary the value is negative, and zero avoids
                // waiting.
                delay(nextTick.coerceAtLeast(0))
            }
        }
    }

    /**
     * Stop timer.
     * @param resetTime If true resets tick/period counter
     */
    fun stop(resetTime: Boolean = false) {
        // Without resetTime, start keeps its old value, so a later start resumes from the old
        // timeline and can fire ticks right away.
        task?.cancel()
        task = null
        if (resetTime) {
            start = System.currentTimeMillis()
            ticks = 0
            periods = 0
        }
    }
}
