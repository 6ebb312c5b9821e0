package com.rendarex.data.interactor.quiz;

import com.rendarex.data.client.model.v2.response.LeaderboardResult;
import com.rendarex.data.client.model.v2.response.Question;
import com.rendarex.data.client.model.v2.response.Quiz;
import com.rendarex.data.client.model.v2.response.QuizResponse;
import com.rendarex.data.helper.Preferences;

import io.reactivex.g;
import io.reactivex.x;

/**
 * Contract for quizzes, answers, leaderboards and quiz notification settings.
 */
public interface QuizInteractor {
    x<Quiz> getQuizById(int quizId);

    /**
     * Sends one answer; selection, answerText and type describe the chosen answer.
     */
    x<QuizResponse> sendAnswer(int quizId, int selection, int questionId, String answerText, String type);

    g<Question> getQuestionsById(int quizId);

    g<LeaderboardResult> getLeaderboardResults(int quizId);

    /**
     * Turns quiz notifications on; the current setting is read through getNotificationsEnabled.
     */
    void enableNotifications();

    x<LeaderboardResult> getUserRank(int quizId);

    /**
     * Returns the first quiz available, with no id required.
     */
    x<Quiz> getFirstQuiz();

    Preferences getPreferences();

    boolean getNotificationsEnabled();
}
