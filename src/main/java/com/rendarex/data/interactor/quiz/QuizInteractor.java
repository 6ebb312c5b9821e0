/*
 * Declares quiz operations: loading a quiz by id or the first one, streaming its questions and
 * leaderboard entries, sending answers, reading the user's rank, and reading or switching on
 * notifications. Single methods yield one value or an error, while Flowable methods can emit many.
 */
package com.rendarex.data.interactor.quiz;

import com.rendarex.data.client.model.v2.response.LeaderboardResult;
import com.rendarex.data.client.model.v2.response.Question;
import com.rendarex.data.client.model.v2.response.Quiz;
import com.rendarex.data.client.model.v2.response.QuizResponse;
import com.rendarex.data.helper.Preferences;

import io.reactivex.Flowable;
import io.reactivex.Single;
public interface QuizInteractor {
    Single<Quiz> getQuizById(int quizId);

    /**
     * Sends one answer; answerId is the chosen answer, shownAt and answeredAt the times it was shown
     * and answered.
     */
    Single<QuizResponse> sendAnswer(int quizId, int questionId, int answerId, String shownAt, String answeredAt);

    Flowable<Question> getQuestionsById(int quizId);

    Flowable<LeaderboardResult> getLeaderboardResults(int quizId);

    void enableNotifications();

    Single<LeaderboardResult> getUserRank(int quizId);

    Single<Quiz> getFirstQuiz();

    /**
     * Hands out the Preferences object itself, so callers can read settings that this interface
     * does not wrap.
     */
    Preferences getPreferences();

    boolean getNotificationsEnabled();
}
