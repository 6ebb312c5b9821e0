/*
 * A snap-helper presenter for a list. attachList gives the list its adapter and loads all
 * questions, vote sends an answer and swaps in the re-read question, and the inner adapter draws
 * each question with one button per answer. All three share the question list, and they touch it
 * only on the main thread.
 */
package com.rendarex.vote.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.common.widget.SnapHelperPresenter
import com.rendarex.common.widget.SnapHelperType
import com.rendarex.data.interactor.vote.VoteInteractor
import com.rendarex.data.model.VoteQuestion
import com.rendarex.vote.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The vote questions: each with its answers; an answer tapped is sent, and the question is read
 * again so that it shows the counts of the answers. A question already answered shows its counts.
 */
class VotePresenter @Inject constructor(private val voteInteractor: VoteInteractor) : SnapHelperPresenter {

    private val disposables = CompositeDisposable()
    private val questions = mutableListOf<VoteQuestion>()
    private val adapter = QuestionAdapter()

    override fun snapHelperType() = SnapHelperType.LINEAR

    /**
     * The loaded questions replace the whole list; a load error leaves the list as it was.
     */
    override fun attachList(list: RecyclerView) {
        list.adapter = adapter
        disposables.add(voteInteractor.getQuestions().toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                questions.clear()
                questions.addAll(it)
                adapter.notifyDataSetChanged()
            }, {}))
    }

    fun vote(questionId: Int, answerId: Int) {
        // saveAnswer's items are ignored, and only its completion starts the re-read. If saving
        // fails, the question is not read again and the error is swallowed.
        disposables.add(voteInteractor.saveAnswer(questionId, answerId)
            .ignoreElements()
            .andThen(voteInteractor.getSingleQuestion(questionId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answered ->
                val at = questions.indexOfFirst { it.id == questionId }
                // The question is found by id, since the list may have changed while the request
                // ran; a question that is no longer there is skipped.
                if (at >= 0) {
                    questions[at] = answered
                    adapter.notifyItemChanged(at)
                }
            }, {}))
    }

    private inner class QuestionAdapter : RecyclerView.Adapter<QuestionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            QuestionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vote_question, parent, false))

        override fun getItemCount() = questions.size

        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            val question = questions[position]
            // A question counts as answered when submittedAnswerId is set and is not "0".
            val answered = question.submittedAnswerId != null && question.submittedAnswerId != "0"
            holder.question.text = question.question
            // Holders are reused, so the buttons of the question last bound here are removed
            // first.
            holder.answers.removeAllViews()
            question.answerList.orEmpty().forEach { answer ->
                val button = Button(holder.answers.context)
                // When answered, an answer "Yes" with count 3 reads "Yes (3)" and a null count
                // shows 0; when unanswered, only the text shows.
                button.text = if (answered) "${answer.answer} (${answer.count ?: 0})" else answer.answer
                // Once the question is answered, its buttons are disabled.
                button.isEnabled = !answered
                button.setOnClickListener { vote(question.id, answer.id) }
                holder.answers.addView(button)
            }
        }
    }

    private class QuestionHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.vote_question)
        val answers: LinearLayout = view.findViewById(R.id.vote_answers)
    }
}
