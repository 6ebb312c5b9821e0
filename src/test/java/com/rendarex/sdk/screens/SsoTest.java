/*
 * Starts the SSO screen with an authorization code in its method extra. The test then checks that
 * the code was exchanged at the token endpoint, that the user is stored as signed in, and that the
 * screen finishes with RESULT_OK.
 */
package com.rendarex.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.sso.SSOActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SSO link with an authorization code (as MainActivity hands it on): the user signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Initialises the sdk modules before the SSO screen calls the server.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void authorizationCodeSignsTheUserInAndReturnsToTheMainScreen() {
        // The SSO_METHOD value carries the method and the code, split by a slash; "abc" is the
        // code the token request must contain.
        Intent intent = new Intent(data.context, SSOActivity.class).putExtra("SSO_METHOD", "authorizationcode/abc");
        SSOActivity activity = Robolectric.buildActivity(SSOActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The test scans the recorded server requests for the token path with the code in the
        // body.
        assertTrue(data.server.requests().stream()
                .anyMatch(r -> r.path.equals("/rendarex/v3/oauth/v2/token") && r.body.contains("abc")));
        assertTrue(new Preferences(activity).isUserLoggedIn());
        // The screen finishes itself and returns RESULT_OK to its caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
