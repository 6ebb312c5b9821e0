package com.belravel.nba.mobile.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.nba.mobile.accounts.SignInTest;
import com.belravel.nba.mobile.accounts.WolvesSSOLandingActivity;
import com.belravel.nba.mobile.onboarding.wolvesonboarding.WolvesOnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class WolvesOnboardingTest {

    @Test
    public void continueOpensTheSignInWhoseSkipEndsTheOnboarding() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            SignInTest.loadSignInConfig(app);
            ActivityController<WolvesOnboardingActivity> controller =
                    Robolectric.buildActivity(WolvesOnboardingActivity.class, WolvesOnboardingActivity.buildIntent(app)).setup();
            WolvesOnboardingActivity onboarding = controller.get();
            Button continueButton = onboarding.findViewById(R.id.ob_continue_button);
            assertEquals("Continue", continueButton.getText().toString());
            continueButton.performClick();
            Intent signIn = shadowOf(onboarding).getNextStartedActivity();
            assertEquals(WolvesSSOLandingActivity.class.getName(), signIn.getComponent().getClassName());

            controller.pause();
            WolvesSSOLandingActivity landing = Robolectric.buildActivity(WolvesSSOLandingActivity.class, signIn).setup().get();
            TextView skip = landing.findViewById(R.id.wolves_landing_activity_skip_title);
            assertEquals("SKIP", skip.getText().toString());
            skip.performClick();
            assertTrue(landing.isFinishing());
            controller.resume();
            assertTrue(onboarding.isFinishing());
            assertTrue(app.getSharedPreferences(WolvesOnboardingActivity.ONBOARDING_ACKED, 0)
                    .getBoolean(WolvesOnboardingActivity.ONBOARDING_ACKED, false));
        } finally {
            server.stop();
        }
    }
}
