/*
 * Passes polling calls to the API service: fetching up to 50 questions, fetching one question by
 * id, and registering a chosen answer for a question.
 */
package com.rendarex.data.repository.vote

import com.rendarex.data.client.RendaRexApiServiceV3

class VoteRepository(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
){
    val questions
    get() =rendaRexApiServiceV3.getPollingQuestion(50)

    fun getSingleQuestion(questionId: Int)=
        rendaRexApiServiceV3.getPollingSingleQuestion(voteId=questionId)
    fun saveAnswer(questionId: Int, answerId: Int) =
        rendaRexApiServiceV3.registerPollingVote(voteId = questionId,
            voteAnswerId = answerId)

    companion object
}
