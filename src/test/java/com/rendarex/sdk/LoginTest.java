/*
 * Exercises the login screen against the rule's request-recording server. It checks which option
 * buttons show, and the Clive form's success, refusal and empty-password paths. The Google and
 * Facebook tests start from the entry flow so the served config turns those buttons on.
 * openStarted and returnResult then play the system's part: they build the screen the login
 * started for a result, wait until it finishes, and hand its result code and intent back. The
 * request field carries the started intent from the first helper to the second, so they must be
 * called in that order, once per started screen.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import facebook.ShadowWebDialog;
import localserver.LocalServer;
import playservices.ShadowGoogleSignIn;

/**
 * The login screen: its options, a Clive (email and password) sign-in against the server, and from
 * the entry's start (the served config turns Google and Facebook on) the Google and Facebook sign-ins
 * through the Play services and Facebook login stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    /**
     * Serves responses from this folder; count and requests read what each test sent to it.
     */
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    /**
     * The login built in start() with no intent; the Google and Facebook tests build their own
     * from the entry instead.
     */
    private LoginActivity activity;

    @Before
    public void start() {
        // The SDK modules are set up with a test app id and key before the screen is built.
        RendaRex.modulesInit(data.context, "app1", "key1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionsShowOnlyTheLoginsThatAreOn() {
        // The options sit in a fragment tagged LOGIN_FRAGMENT; without the entry start only the
        // Clive button is visible and Facebook's is gone.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAGMENT"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_clive_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_facebook_button).getVisibility());
    }

    @Test
    public void cliveSignInStoresTheUserAndFinishes() {
        // Opens the Clive form; the idle lets the fragment change settle before its fields are
        // looked up.
        activity.findViewById(R.id.login_clive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.clive_email)).setText("fan@example.com");
        ((EditText) activity.findViewById(R.id.clive_password)).setText("secret");
        activity.findViewById(R.id.clive_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Success is all of these: the user stored as logged in, the screen finishing with
        // RESULT_OK, and exactly one login POST.
        assertTrue(new Preferences(activity).isUserLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, data.count("POST", "/rendarex/v3/users/login"));
    }

    @Test
    public void aRefusedCliveSignInShowsTheServersMessage() throws Exception {
        // Replaces the rule's server with one serving the loginrefused folder, so later count and
        // requests calls read the new server.
        data.server.stop();
        data.server = LocalServer.start(new File("src/test/resources/server/rendarex/loginrefused"));
        activity.findViewById(R.id.login_clive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.clive_email)).setText("fan@example.com");
        ((EditText) activity.findViewById(R.id.clive_password)).setText("wrong");
        activity.findViewById(R.id.clive_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast carries the server's refusal text, and the screen stays open.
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

        // The empty password is caught before any call, so no login POST is recorded.
        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals(0, data.count("POST", "/rendarex/v3/users/login"));
    }

    @Test
    public void googleSignInSendsTheAccountsTokenAndOpensMain() throws Exception {
        LoginActivity login = startEntryLogin();
        // Play services are there: no dialog asks for them.
        assertNull(ShadowDialog.getLatestDialog());
        login.findViewById(R.id.login_google_button).performClick();
        // The Google button starts the sign-in screen for a result; openStarted runs it as the
        // system would.
        Activity hub = openStarted(login);
        // Item 0 picks the first account offered in the account dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        returnResult(login, hub);

        // The signed-in account must match the served one, and its id token must appear in the
        // Google login POST's body.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(login);
        assertEquals(ShadowGoogleSignIn.EMAIL, account.getEmail());
        assertTrue(body("/rendarex/v3/users/login/google").contains(account.getIdToken()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCancelledGoogleSignInReturnsToTheOptions() throws Exception {
        LoginActivity login = startEntryLogin();
        login.findViewById(R.id.login_google_button).performClick();
        Activity hub = openStarted(login);
        // Cancelling the account dialog ends the sign-in with no account; returnResult still
        // delivers that result to the login.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        returnResult(login, hub);

        // After a cancel the button is usable again, progress is hidden, the login stays open and
        // nothing is posted.
        assertTrue(login.findViewById(R.id.login_google_button).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        assertFalse(login.isFinishing());
        assertEquals(0, data.count("POST", "/rendarex/v3/users/login/google"));
    }

    @Test
    public void facebookSignInSendsItsTokenAndOpensMain() throws Exception {
        // As on a device: the app's application has started the Facebook SDK (FaApplication; these
        // tests run on a plain one).
        FacebookSdk.sdkInitialize(data.context);
        LoginActivity login = startEntryLogin();
        login.findViewById(R.id.login_facebook_button).performClick();
        // The Facebook button starts its login screen for a result, which is run and its result
        // returned in one step.
        returnResult(login, openStarted(login));

        AccessToken token = AccessToken.getCurrentAccessToken();
        assertEquals(ShadowWebDialog.USER_ID, token.getUserId());
        // The current access token must belong to the served user id and appear in the body of the
        // Facebook login POST.
        assertTrue(body("/rendarex/v3/users/login/fb").contains(token.getToken()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        LoginManager.getInstance().logOut(); // the SDK's current token is a static that outlives the test
    }

    /** The entry's start (the splash run on the served config) and the login it opens over main. */
    private LoginActivity startEntryLogin() throws InterruptedException {
        // startEntry returns the entry activity; the next activity it started is the login, which
        // is built from that same intent.
        Intent login = shadowOf(data.startEntry()).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Written by openStarted and read by returnResult, so receiveResult can match the result to
     * the request it answers.
     */
    private Intent request;

    /** Runs the screen that the caller started for a result, as the system does. */
    private Activity openStarted(Activity caller) throws ClassNotFoundException {
        request = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request);
        // The caller is set before setup, so the started screen already has a calling activity
        // while it is created.
        shadowOf(started.get()).setCallingActivity(caller.getComponentName());
        started.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return started.get();
    }

    /** Once the started screen has finished, hands its result back to the caller. */
    private void returnResult(Activity caller, Activity started) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, because the started screen may finish from work
        // off the main thread; each pass idles the main looper so posted callbacks run.
        for (long end = System.currentTimeMillis() + 10_000; !started.isFinishing(); Thread.sleep(10)) {
            assertTrue("the started screen did not finish", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Delivers the started screen's result code and intent to the caller, as onActivityResult
        // would receive them.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String body(String path) {
        // Body of the first recorded request to path; orElseThrow fails the test when no such
        // request was sent.
        return data.server.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElseThrow().body;
    }
}
