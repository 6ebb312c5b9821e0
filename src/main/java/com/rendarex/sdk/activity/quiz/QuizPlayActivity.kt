/*
 * Runs the quiz flow in a single container. On first creation it adds a countdown fragment, and
 * when the countdown reports completion through onFinished the question fragment takes its place.
 * Preferences are injected before anything reads them. Every onCreate, including one after
 * recreation, logs a quiz-play analytics event with the user id, the device id and the quiz title
 * from the launching intent.
 */
package com.rendarex.sdk.activity.quiz

import android.os.Bundle
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.quiz.QuizCountdownFinished
import com.rendarex.sdk.fragment.quiz.QuizCountdownFragment
import com.rendarex.sdk.fragment.quiz.QuizQuestionFragment
import javax.inject.Inject

/**
 * The quiz play activity.
 */
class QuizPlayActivity : BaseActivity2(), QuizCountdownFinished {

    @Inject
    internal lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before logQuizPlayEvent reads the lateinit preferences, otherwise
        // that read throws.
        RendaRex.getComponent().inject(this)

        setContentView(R.layout.activity_quiz_play)

        // The countdown is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment and adding again would stack a second countdown.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, QuizCountdownFragment.newInstance())
                    .commit()
        }
        logQuizPlayEvent()
    }

    /**
     * Uses replace rather than add, so the countdown fragment is removed and the container holds
     * only the question fragment.
     */
    override fun onFinished() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, QuizQuestionFragment.newInstance())
                .commit()
    }

    private fun logQuizPlayEvent() {
        val bundle = Bundle()
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.QUIZ_TITLE.type, getIntent().getStringExtra(QUIZ_TITLE))
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.QUIZ_PLAY.type, bundle)
    }

    companion object {

        /**
         * Intent extra keys for this activity; only QUIZ_TITLE is read here, and it is null in the
         * analytics bundle when the extra is absent.
         */
        const val QUIZ_TITLE = "quiz_title"
        const val QUIZ_ID = "quiz_id"
        const val QUESTION_DURATION = "question_duration"
    }
}
