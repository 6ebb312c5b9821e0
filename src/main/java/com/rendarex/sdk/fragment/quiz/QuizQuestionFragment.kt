/*
 * Runs a quiz taken from the hosting activity's intent. The questions for the quiz id are fetched
 * as one list and shown in order by index. Each question resets answering, records shownAt and
 * starts the timer. A click stops the timer and sends the answer, then moves on whether the send
 * succeeds or fails, while updateView moves on once the timer reaches the question duration. When
 * index runs past the list, the timer stops and the user's rank is fetched and shown. All network
 * work runs on the io scheduler, delivers on the main thread and is cleared with the view.
 */
package com.rendarex.sdk.fragment.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.v2.response.Question
import com.rendarex.data.interactor.quiz.QuizInteractor
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.quiz.QuizPlayActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.QuizTimer
import com.rendarex.sdk.util.QuizTimerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Plays the quiz's questions one after another: each shows its answers and the seconds it has
 * been shown; an answer is sent with the times it was shown and answered, and a question whose
 * time is up moves on unanswered. After the last one the user's rank is shown.
 */
class QuizQuestionFragment : Fragment(), QuizTimerListener {

    private lateinit var interactor: QuizInteractor
    private val disposables = CompositeDisposable()
    private val timer = QuizTimer(this)
    private var questions: List<Question> = emptyList()
    private var index = 0
    /**
     * Holds the UTC time at which the current question appeared; it is sent with the answer as the
     * shown time.
     */
    private var shownAt = ""
    private var quizId = 0
    /**
     * The number of seconds each question may stay on screen. A value of 0 or less, as when the
     * intent lacks the extra, never triggers the time-up move in updateView.
     */
    private var duration = 0
    /**
     * Set on the first click on a question so that a second tap cannot send a second answer, and
     * reset when the next question shows.
     */
    private var answering = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        interactor = RendaRex.getComponent().quizInteractor()
        quizId = requireActivity().intent.getIntExtra(QuizPlayActivity.QUIZ_ID, 0)
        duration = requireActivity().intent.getIntExtra(QuizPlayActivity.QUESTION_DURATION, 0)
        // toList gathers every emitted question before any is shown, so any failure shows the
        // retry text and no questions at all.
        disposables.add(interactor.getQuestionsById(quizId).toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                questions = it
                showQuestion()
            }, { showText(getString(R.string.error_please_try_again)) }))
    }

    private fun showQuestion() {
        // Running past the last question, or receiving an empty list, ends the quiz.
        val question = questions.getOrNull(index) ?: return finishQuiz()
        val view = view ?: return
        view.findViewById<TextView>(R.id.quiz_question_body).text = question.body
        val answers = view.findViewById<LinearLayout>(R.id.quiz_answers)
        answers.removeAllViews()
        question.answers.orEmpty().forEach { answer ->
            answers.addView(Button(requireContext()).apply {
                text = answer.title
                setOnClickListener { answer(question, answer.id) }
            })
        }
        shownAt = now()
        // The order matters: shownAt and answering are reset before the timer starts, so the first
        // tick and the first click both see the new question.
        answering = false
        timer.startTimer()
    }

    private fun answer(question: Question, answerId: Int) {
        if (answering) return
        answering = true
        timer.stopTimer()
        // The send carries both timestamps, shownAt from when the question appeared and now() from
        // the click. Both success and failure advance, so a failed send never stalls the quiz.
        disposables.add(interactor.sendAnswer(quizId, question.id, answerId, shownAt, now())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ next() }, { next() }))
    }

    private fun next() {
        index++
        showQuestion()
    }

    override fun updateView(timerSeconds: Int) {
        view?.findViewById<TextView>(R.id.quiz_timer)?.text = timerSeconds.toString()
        // With duration 10, the tick that reports 10 seconds moves on to the next question
        // unanswered, while ticks 1 to 9 only update the label. A duration of 0 never falls in the
        // range 1..timerSeconds.
        if (duration in 1..timerSeconds) {
            timer.stopTimer()
            next()
        }
    }

    private fun finishQuiz() {
        timer.stopTimer()
        view?.findViewById<LinearLayout>(R.id.quiz_answers)?.removeAllViews()
        disposables.add(interactor.getUserRank(quizId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The result text is filled with the correct-answer count, the total question
                // count and the rank, in that order. A failure shows the plain finished text.
                showText(getString(R.string.quiz_result, it.correctAnswersCount, it.totalQuestionsCount, it.rank))
            }, { showText(getString(R.string.quiz_finished)) }))
    }

    private fun showText(text: String) {
        view?.findViewById<TextView>(R.id.quiz_question_body)?.text = text
    }

    /**
     * Formats the time with milliseconds and a numeric zone offset, which in UTC is +0000. A new
     * formatter is built on every call, so no SimpleDateFormat is shared between calls.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    override fun onDestroyView() {
        // Stopping the timer keeps later ticks from moving on to further questions after the view
        // is gone.
        timer.stopTimer()
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = QuizQuestionFragment()
    }
}
