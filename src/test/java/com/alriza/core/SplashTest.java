package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alriza.core.activity.main.MainActivity;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The second entry's start: the SDK's graph built, then login for a signed-out user, main for a signed-in one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void signedOutUserGoesToLoginOverMain() throws InterruptedException {
        Activity splash = data.startEntry();

        assertNotNull(RendaRex.getComponent());
        // Login on top, main under it.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserGoesToMain() throws InterruptedException {
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));

        Activity splash = data.startEntry();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
