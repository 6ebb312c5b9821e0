/*
 * Counts elapsed whole seconds for a quiz and reports each one to a listener. A java.util.Timer
 * ticks every 100 ms and posts the runnable to the handler. The runnable counts tenths and bumps
 * the second on every tenth tick. startTimer resets the count to zero, stopTimer cancels ticks and
 * pending posts, and restartTimer resumes from the current count.
 */
package com.rendarex.sdk.util

import android.os.Handler
import java.util.Timer
import java.util.TimerTask

class QuizTimer(timerListener: QuizTimerListener) {
    private val listener: QuizTimerListener = timerListener
    private var timer: Timer = Timer()
    private val handler: Handler = Handler()
    private var tenth = 0

    private var second = 0

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            if (tenth + 1 == 10) {
                tenth = 0
                second++
                listener.updateView(second)
            } else {
                tenth++
            }
        }
    }

    fun restartTimer() {
        // A cancelled Timer cannot be scheduled again, so each restart needs a fresh one.
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }, 100, 100)
    }

    fun startTimer() {
        // Shows zero at once, since the first update only comes after a full second; each start
        // counts from zero.
        tenth = 0
        second = 0
        listener.updateView(0)
        restartTimer()
    }

    fun stopTimer() {
        timer.cancel()
        timer.purge()
        handler.removeCallbacks(runnable)
    }
}
