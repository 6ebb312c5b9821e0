/*
 * Runs the rule's entry start and checks where it leads: a signed-out user gets MainActivity and
 * then LoginActivity started, a signed-in one only MainActivity, and in both the entry activity
 * finishes. signIn() stores a user profile and OAuth token in Preferences, which is what turns a
 * start into the signed-in one. The last test then opens three SDK screens and checks that their
 * v1 requests went to paths built from the device id and the app id.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alriza.core.activity.main.MainActivity;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.offer.OffersActivity;
import com.rendarex.sdk.activity.purchase.OrdersActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The second entry's start: the SDK's graph built, then login for a signed-out user, main for a
 * signed-in one; the v1 requests under the device's own ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void signedOutUserGoesToLoginOverMain() throws InterruptedException {
        // No signIn here, so nothing is stored and the start takes the signed-out path.
        Activity splash = data.startEntry();

        // The SDK's component exists once the entry start has run.
        assertNotNull(RendaRex.getComponent());
        // Login on top, main under it.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the most recent intent first, so main, read second, was
        // started before login.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserGoesToMain() throws InterruptedException {
        signIn();

        Activity splash = data.startEntry();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read gives null: main is the only activity the signed-in start opened.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private void signIn() {
        // Stores a profile and a bearer token with access and refresh values; tests call it before
        // startEntry so the start finds them.
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
    }

    @Test
    public void v1RequestsGoUnderTheDevicesOwnIds() throws InterruptedException {
        signIn();
        data.startEntry();
        // Each screen is built, and the looper idled once after all three, so their requests are
        // made before counting.
        Robolectric.buildActivity(OffersActivity.class).setup();
        Robolectric.buildActivity(OrdersActivity.class).setup();
        Robolectric.buildActivity(CreditActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The install's own id and the app's id, saved by the entry's start.
        String device = "/rendarex/v1.1/device/dev1/" + data.context.getString(R.string.rendarex_app_id) + "/";
        for (String path : new String[]{"offer", "order", "credit/history"}) {
            // Each of the three endpoints must have been requested at least once under the device
            // path; the path is the assertion's message, so a failure names it.
            assertTrue(path, data.count("GET", device + path) > 0);
        }
    }
}
