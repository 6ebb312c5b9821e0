/*
 * Passes quiz, question, leaderboard, rank and answer requests to the API service, keyed only by
 * the ids the caller supplies. None of these calls reads the selected venue or event. Its one use
 * of the injected preferences is to set the notification flag. Dependencies arrive through the
 * constructor rather than through component injection.
 */
package com.rendarex.data.repository.quiz

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.response.LeaderboardListResponse
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.QuestionListResponse
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizListResponse
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.helper.Preferences
import io.reactivex.Single
class QuizRepository(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3,
    val preferences: Preferences
) {

    /**
     * This only writes true to the stored flag; nothing in this class sets it back to false, and
     * no API call is made.
     */
    fun enableNotifications() {
        preferences.isNotificationsEnabled = true
    }

    fun getLeaderboardResults(id: Int): Single<LeaderboardListResponse> {
        return rendaRexApiServiceV3.getLeaderboardById(id)

    }

    fun getQuestionsById(id: Int): Single<QuestionListResponse> {
        return rendaRexApiServiceV3.getQuestionsById(id)
    }

    fun getQuizById(id: Int): Single<Quiz> {
        return rendaRexApiServiceV3.getQuizById(id)
    }

    fun getQuizList(): Single<QuizListResponse> {
        return rendaRexApiServiceV3.getQuizList()
    }

    fun getUserRank(id: Int): Single<LeaderboardResult> {
        return rendaRexApiServiceV3.getUserRankById(id)
    }

    /**
     * The quiz and question ids are sent separately from the answer body, passed by name to
     * postAnswer.
     */
    fun sendAnswer(quizId: Int, questionId: Int, answer: DeviceAnswerRequest): Single<QuizResponse> {
        return rendaRexApiServiceV3.postAnswer(
            body = answer,
            quizId = quizId,
            questionId = questionId
        )
    }
}
