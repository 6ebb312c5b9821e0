/*
 * Drives the vote screen under Robolectric against recorded server responses: the activity loads
 * the questions, a click on the first answer must send exactly one vote request, and the redrawn
 * row must then show that answer's count and be disabled. The rule supplies the context and the
 * request counter, and init must run before each test so the SDK's modules are set up before the
 * activity starts.
 */
package com.rendarex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.vote.activity.VoteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vote: the questions from the server, an answer sent and the question's counts shown after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void answerIsSentAndCountsShown() {
        VoteActivity activity = Robolectric.buildActivity(VoteActivity.class).setup().get();
        // Runs the main-thread work queued during setup, so the loaded questions are in the list
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView questions = layout(activity.findViewById(R.id.widget_list));
        assertEquals("Player of the match?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.vote_question)).getText().toString());
        answers(questions).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request to this path: a repeated send would make the count 2 and fail here.
        assertEquals(1, data.count("POST", "/rendarex/v3/votes/1/answer/11/vote-device-answer"));
        // Laid out again so the first row reflects the data after the vote before its button is
        // read.
        layout(questions);
        Button first = (Button) answers(questions).getChildAt(0);
        assertEquals("Son (5)", first.getText().toString());
        assertFalse(first.isEnabled());
    }

    /**
     * Measures with an unspecified size (a spec of 0 has mode UNSPECIFIED) and lays out in a fixed
     * 480 by 800 frame so the RecyclerView creates and binds its rows; returns the same list so
     * calls can be chained.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Answer container of the first question row; the list must already be laid out, since
     * getChildAt(0) is null on an empty ViewGroup.
     */
    private static LinearLayout answers(RecyclerView questions) {
        return questions.getChildAt(0).findViewById(R.id.vote_answers);
    }
}
