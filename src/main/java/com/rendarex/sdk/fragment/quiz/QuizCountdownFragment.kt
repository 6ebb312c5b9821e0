/*
 * Counts down on the main thread by reposting a single Runnable every second, showing 3, 2, 1, and
 * then notifies the activity if it implements QuizCountdownFinished. The tick is posted when the
 * view is created and removed when the view is destroyed.
 */
package com.rendarex.sdk.fragment.quiz

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R

/**
 * Counts down the seconds before the first question (3, 2, 1) and then tells the hosting
 * QuizCountdownFinished screen.
 */
class QuizCountdownFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is not reset when the view is recreated, so a new view continues from wherever the
     * count stopped.
     */
    private var remaining = COUNTDOWN_SECONDS

    private val tick = object : Runnable {
        override fun run() {
            // The first run shows 3 at once, then 2 and 1 follow a second apart. The fourth run,
            // about three seconds in, finds 0, notifies the activity and does not repost.
            if (remaining == 0) {
                (activity as? QuizCountdownFinished)?.onFinished()
                return
            }
            view?.findViewById<TextView>(R.id.quiz_countdown)?.text = remaining.toString()
            remaining--
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_countdown, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler.post(tick)
    }

    override fun onDestroyView() {
        // Removing the callbacks stops the count from posting again, and from notifying the
        // activity, after the view is gone.
        handler.removeCallbacks(tick)
        super.onDestroyView()
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 3

        fun newInstance() = QuizCountdownFragment()
    }
}
