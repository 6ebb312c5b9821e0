package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.login.LoginActivity;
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

import java.io.File;

import localserver.LocalServer;

/** The login screen: its options, and a Clive (email and password) sign-in against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    private LoginActivity activity;

    @Before
    public void start() {
        RendaRex.modulesInit(data.context, "app1", "key1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionsShowOnlyTheLoginsThatAreOn() {
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAGMENT"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_clive_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_facebook_button).getVisibility());
    }

    @Test
    public void cliveSignInStoresTheUserAndFinishes() {
        activity.findViewById(R.id.login_clive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.clive_email)).setText("fan@example.com");
        ((EditText) activity.findViewById(R.id.clive_password)).setText("secret");
        activity.findViewById(R.id.clive_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new Preferences(activity).isUserLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, data.count("POST", "/rendarex/v3/users/login"));
    }

    @Test
    public void aRefusedCliveSignInShowsTheServersMessage() throws Exception {
        data.server.stop();
        data.server = LocalServer.start(new File("src/test/resources/server/rendarex/loginrefused"));
        activity.findViewById(R.id.login_clive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.clive_email)).setText("fan@example.com");
        ((EditText) activity.findViewById(R.id.clive_password)).setText("wrong");
        activity.findViewById(R.id.clive_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void cliveSignInWithoutAPasswordSaysSoAndStaysOnTheForm() {
        activity.findViewById(R.id.login_clive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.clive_email)).setText("fan@example.com");
        activity.findViewById(R.id.clive_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals(0, data.count("POST", "/rendarex/v3/users/login"));
    }
}
