/*
 * Logs the launch, fetches the first quiz off the main thread, and fills the title, description
 * and Play button from it. Play starts QuizPlayActivity with the quiz's id, title and question
 * duration as extras. The single subscription is disposed in onDestroy, so a late result never
 * touches a destroyed activity's views.
 */
package com.rendarex.sdk.activity.quiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The quiz's start page: the current quiz (the first of the list) with its description; Play
 * opens QuizPlayActivity for it. A quiz that cannot be loaded leaves the error text and no Play.
 */
class QuizStartActivity : BaseActivity2() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_start)
        // Logged on every onCreate, including recreations after a configuration change.
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.QUIZ_LAUNCH.type, null)
        disposable = RendaRex.getComponent().quizInteractor().getFirstQuiz()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, {
                // Only the description changes on this path; the Play button is never made visible
                // here.
                findViewById<TextView>(R.id.quiz_description).setText(R.string.error_please_try_again)
            })
    }

    private fun show(quiz: Quiz) {
        findViewById<TextView>(R.id.quiz_title).text = quiz.title
        findViewById<TextView>(R.id.quiz_description).text = quiz.description
        findViewById<Button>(R.id.quiz_play_button).apply {
            // The button is revealed only once a quiz has loaded, so Play always has a quiz to
            // pass on.
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(this@QuizStartActivity, QuizPlayActivity::class.java)
                    .putExtra(QuizPlayActivity.QUIZ_ID, quiz.id)
                    .putExtra(QuizPlayActivity.QUIZ_TITLE, quiz.title)
                    .putExtra(QuizPlayActivity.QUESTION_DURATION, quiz.questionDuration))
            }
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
