/*
 * Robolectric tests open DynamicFormActivity by the "FORM" extra against server fixtures, then
 * click its buttons and check the fields, toasts and requests the rule records. init replaces the
 * io scheduler with a TestScheduler, so network work waits until settle runs it and then drains
 * the main looper. Each test calls settle after any step that should reach the server, and reads
 * the size answer through sizeField.
 */
package com.rendarex.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.dynamicForm.DynamicFormActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A dynamic form opened by its link's id: the answers sent before, an update sent, a form that
 * refreshes on success offered empty again, a refused one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicFormTest {
    /**
     * The rule serves responses from src/test/resources/server, and its request log is what
     * data.count and data.server.requests() check.
     */
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    // Network work runs when the test lets it, as it would on the io thread after the screen's
    // onCreate.
    private final TestScheduler io = new TestScheduler();

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
        // This must run before any activity is built, since setup() runs onCreate, which may
        // already schedule io work.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
    }

    /**
     * Io actions run first so their results get posted to the main looper, and idling afterwards
     * delivers them; in the reverse order the screen would stay unloaded.
     */
    private void settle() {
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DynamicFormActivity open(int form) {
        Intent intent = new Intent(data.context, DynamicFormActivity.class).putExtra("FORM", form);
        // setup() takes the activity through create, start and resume, and settle then lets the
        // form's load complete.
        DynamicFormActivity activity = Robolectric.buildActivity(DynamicFormActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static EditText sizeField(DynamicFormActivity activity) {
        LinearLayout fields = activity.findViewById(R.id.formFields);
        // The size field is taken to be the second child of formFields, at index 1, in the forms
        // these fixtures return.
        return (EditText) fields.getChildAt(1);
    }

    @Test
    public void sentFormShowsItsAnswersAndAnUpdateIsSent() {
        DynamicFormActivity activity = open(3);
        assertEquals("Thanks!", ((TextView) activity.findViewById(R.id.completionTitle)).getText().toString());

        activity.findViewById(R.id.updateButton).performClick();
        // Only the main looper is idled here, so opening the update view uses the answers already
        // loaded and makes no further network call.
        shadowOf(Looper.getMainLooper()).idle();
        EditText size = sizeField(activity);
        assertEquals("M", size.getText().toString());

        // An answer outside the field's pattern stays on the form.
        size.setText("XL");
        activity.findViewById(R.id.submitButton).performClick();
        // The error text is the field's pattern message, and the zero count shows the invalid
        // answer produced no POST.
        assertEquals("S, M or L", size.getError().toString());
        assertEquals(0, data.count("POST", "/rendarex/v3/device/me/form-data/3"));

        size.setText("L");
        activity.findViewById(R.id.submitButton).performClick();
        settle();
        // Exactly one POST reaches the server once the valid answer is sent, and its body carries
        // the new value.
        assertEquals(1, data.count("POST", "/rendarex/v3/device/me/form-data/3"));
        assertTrue(data.server.requests().stream().anyMatch(r -> r.body.contains("\"value\":\"L\"")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.completionTitle).getVisibility());
    }

    @Test
    public void formThatRefreshesOnSuccessIsOfferedEmptyAgain() {
        DynamicFormActivity activity = open(5);
        activity.findViewById(R.id.updateButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sizeField(activity).setText("L");
        activity.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals(1, data.count("POST", "/rendarex/v3/device/me/form-data/5"));
        // After a successful send, form 5 shows the size field empty again.
        assertEquals("", sizeField(activity).getText().toString());
    }

    @Test
    public void recreatedFormLoadsAgainAndOpensForAnUpdate() {
        Intent intent = new Intent(data.context, DynamicFormActivity.class).putExtra("FORM", 3);
        ActivityController<DynamicFormActivity> controller = Robolectric.buildActivity(DynamicFormActivity.class, intent).setup();
        settle();
        // The recreated activity is a new instance, so it needs its own settle to load the form
        // again.
        DynamicFormActivity activity = controller.recreate().get();
        settle();

        activity.findViewById(R.id.updateButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("M", sizeField(activity).getText().toString());
    }

    @Test
    public void refusedFormShowsTheServersMessage() {
        DynamicFormActivity activity = open(4);
        EditText size = sizeField(activity);
        assertEquals("", size.getText().toString());

        size.setText("S");
        activity.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals("This form is closed", ShadowToast.getTextOfLatestToast());
        // The submit button stays visible after the refusal, so the answer can be sent again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submitButton).getVisibility());
    }
}
