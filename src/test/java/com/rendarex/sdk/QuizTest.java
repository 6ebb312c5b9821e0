/*
 * Plays the quiz. play() opens the start page, taps play and checks that quiz id 4 is passed on.
 * It then opens the play screen and moves the main looper four seconds on, past the countdown, to
 * the first question. Tests answer by tapping children of the answers layout, then check the
 * question text advance, the final rank text and the answer POST count. The timer counts on a real
 * clock, so nextSecond polls it rather than moving looper time.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.activity.quiz.QuizPlayActivity;
import com.rendarex.sdk.activity.quiz.QuizStartActivity;
import com.rendarex.sdk.external.RendaRex;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The quiz: its start page, the countdown, each question answered in turn, and the rank at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    private QuizPlayActivity play() {
        // Sets up the SDK modules before the start screen is built, as every test goes through
        // here.
        RendaRex.modulesInit(data.context, "app1", "key1");
        QuizStartActivity start = Robolectric.buildActivity(QuizStartActivity.class).setup().get();
        assertEquals("Matchday quiz", ((TextView) start.findViewById(R.id.quiz_title)).getText().toString());
        start.findViewById(R.id.quiz_play_button).performClick();
        Intent play = shadowOf(start).getNextStartedActivity();
        // The play intent must carry quiz id 4 under QUIZ_ID; 0 would mean it was missing.
        assertEquals(4, play.getIntExtra(QuizPlayActivity.QUIZ_ID, 0));

        QuizPlayActivity activity = Robolectric.buildActivity(QuizPlayActivity.class, play).setup().get();
        // idleFor moves the looper clock four seconds so the countdown ends and the first question
        // shows; idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    @Test
    public void quizIsPlayedToItsRank() {
        QuizPlayActivity activity = play();
        TextView body = activity.findViewById(R.id.quiz_question_body);
        assertEquals("Who scored first?", body.getText().toString());
        ((LinearLayout) activity.findViewById(R.id.quiz_answers)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Final score?", body.getText().toString());
        ((LinearLayout) activity.findViewById(R.id.quiz_answers)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the second answer the body shows quiz_result formatted with 1, 2 and 3 instead of
        // a question.
        assertEquals(activity.getString(R.string.quiz_result, 1, 2, 3), body.getText().toString());
        // Counts only question 11's answer POST, which must have gone out exactly once.
        assertEquals(1, data.count("POST", "/rendarex/v3/quizzes/4/questions/11/device-answers"));
    }

    @Test
    public void aSecondTapBeforeTheAnswerIsSentSkipsNoQuestion() {
        QuizPlayActivity activity = play();
        // The answer's result reaches the screen on the main looper, after both taps, as on a device.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        LinearLayout answers = activity.findViewById(R.id.quiz_answers);
        answers.getChildAt(0).performClick();
        // Both taps happen before any answer result is handled; only one answer may be sent and
        // only one question passed.
        answers.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Final score?", ((TextView) activity.findViewById(R.id.quiz_question_body)).getText().toString());
        assertEquals(1, data.count("POST", "/rendarex/v3/quizzes/4/questions/11/device-answers"));
    }

    /** The timer's next second shown: the quiz timer counts on a real clock. */
    private static String nextSecond(TextView timer) throws InterruptedException {
        String shown = timer.getText().toString();
        // Loops until the text changes, for up to 10 seconds, sleeping 50 ms and idling the looper
        // each pass; on timeout the unchanged text is returned so the caller's assert fails.
        for (long end = System.currentTimeMillis() + 10_000; shown.equals(timer.getText().toString())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return timer.getText().toString();
    }

    @Test
    public void eachQuestionIsTimedFromZero() throws Exception {
        QuizPlayActivity activity = play();
        TextView timer = activity.findViewById(R.id.quiz_timer);
        // The first tick after the question shows reads 1, counting up from 0.
        assertEquals("1", nextSecond(timer));
        ((LinearLayout) activity.findViewById(R.id.quiz_answers)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering restarts the count at 0 for the next question straight away, before it ticks
        // to 1 again.
        assertEquals("0", timer.getText().toString());
        assertEquals("1", nextSecond(timer));
    }
}
