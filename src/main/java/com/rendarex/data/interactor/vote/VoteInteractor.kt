/*
 * Thin layer over VoteRepository: the question list is flattened into a stream of single
 * questions, while single-question lookup and answer saving are passed straight through.
 */
package com.rendarex.data.interactor.vote

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.model.VoteQuestion
import com.rendarex.data.repository.vote.VoteRepository

import io.reactivex.Flowable
import io.reactivex.Single

class VoteInteractor(private val voteRepository: VoteRepository) {
    /**
     * Keeps the second component of each repository emission and re-emits its list items one by
     * one, so an empty list adds nothing to the stream.
     */
    fun getQuestions(): Flowable<VoteQuestion> =
            voteRepository.questions
                    .map { (_, questions) -> questions }
                    .flatMap { list -> Flowable.fromIterable(list) }

    fun getSingleQuestion(questionId: Int): Single<VoteQuestion> =
            voteRepository.getSingleQuestion(questionId)

    fun saveAnswer(questionId: Int, answerId: Int): Flowable<StandardResponse> =
            voteRepository.saveAnswer(questionId, answerId)
}
