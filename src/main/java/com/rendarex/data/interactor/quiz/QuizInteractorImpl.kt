/*
 * Exposes quiz operations by delegating each call to QuizRepository. List responses are flattened
 * into Flowable streams of their items, so callers receive one quiz, question or leaderboard entry
 * at a time. Notification state and preferences are read from the repository's own preferences
 * object, and answers are wrapped into a DeviceAnswerRequest before sending.
 */
package com.rendarex.data.interactor.quiz

import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.Question
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.repository.quiz.QuizRepository

import io.reactivex.Flowable
import io.reactivex.Single

internal class QuizInteractorImpl(private val quizRepository: QuizRepository) : QuizInteractor {
    override fun enableNotifications() = quizRepository.enableNotifications()

    /**
     * Emits only the first item of the quiz list; if the list's items are empty, firstOrError
     * signals NoSuchElementException instead of completing.
     */
    override fun getFirstQuiz(): Single<Quiz> =
        quizRepository.getQuizList()
                .flatMapPublisher { quizzes -> Flowable.fromIterable(quizzes.items) }
                .firstOrError()

    /**
     * Caps the stream at 10 entries, so a response with 25 items yields the first 10, while one
     * with 4 yields all 4.
     */
    override fun getLeaderboardResults(quizId: Int): Flowable<LeaderboardResult> =
            quizRepository.getLeaderboardResults(quizId)
                    .flatMapPublisher { result -> Flowable.fromIterable(result.items) }
                    .take(10)

    override fun getNotificationsEnabled(): Boolean =
        quizRepository.preferences.isNotificationsEnabled

    override fun getPreferences(): Preferences =
        quizRepository.preferences

    override fun getQuestionsById(quizId: Int): Flowable<Question> =
            quizRepository.getQuestionsById(quizId)
                    .flatMapPublisher { questions -> Flowable.fromIterable(questions.items) }

    override fun getQuizById(quizId: Int): Single<Quiz> = quizRepository.getQuizById(quizId)

    override fun getUserRank(quizId: Int): Single<LeaderboardResult> = quizRepository.getUserRank(quizId)

    /**
     * The shownAt and answeredAt strings are passed through unchanged and bundled with answerId
     * into one request body.
     */
    override fun sendAnswer(quizId: Int, questionId: Int, answerId: Int,
                            shownAt: String,
                            answeredAt: String): Single<QuizResponse> =
            quizRepository.sendAnswer(quizId, questionId,
                    DeviceAnswerRequest(answerId, shownAt, answeredAt))

}
