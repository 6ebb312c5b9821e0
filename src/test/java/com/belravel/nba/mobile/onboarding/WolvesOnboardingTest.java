/*
 * Checks the Wolves onboarding and its sign-in screens against local fixtures. The first test
 * follows Continue to the SSO landing screen and skips sign-in there. It expects the paused
 * onboarding to finish on resume and to record the acknowledgement in shared preferences. The
 * second test swaps in a club config offering the SPORTSALLIANCE sign-in, walks from onboarding to
 * landing to registration, and checks that each SSO button frame ends in a button holding only its
 * label. That test replaces a static field of BelravelAccountManager by reflection and restores it
 * in its finally block, since the value lasts for the whole process.
 */
package com.belravel.nba.mobile.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.nba.mobile.accounts.SignInTest;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.WolvesSSOLandingActivity;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.WolvesRegistrationActivity;
import com.belravel.nba.mobile.onboarding.wolvesonboarding.WolvesOnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class WolvesOnboardingTest {

    @Test
    public void continueOpensTheSignInWhoseSkipEndsTheOnboarding() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Loads the sign-in config before any screen is built, so it is already in place when
            // the landing screen below is set up.
            SignInTest.loadSignInConfig(app);
            ActivityController<WolvesOnboardingActivity> controller =
                    Robolectric.buildActivity(WolvesOnboardingActivity.class, WolvesOnboardingActivity.buildIntent(app)).setup();
            WolvesOnboardingActivity onboarding = controller.get();
            Button continueButton = onboarding.findViewById(R.id.ob_continue_button);
            assertEquals("Continue", continueButton.getText().toString());
            continueButton.performClick();
            // Robolectric records the start without launching it, so the landing screen is built
            // by hand from the recorded intent.
            Intent signIn = shadowOf(onboarding).getNextStartedActivity();
            assertEquals(WolvesSSOLandingActivity.class.getName(), signIn.getComponent().getClassName());

            // The onboarding is paused while the landing screen runs and resumed after skip,
            // matching a return to it. Its finish is checked only after that resume.
            controller.pause();
            WolvesSSOLandingActivity landing = Robolectric.buildActivity(WolvesSSOLandingActivity.class, signIn).setup().get();
            TextView skip = landing.findViewById(R.id.wolves_landing_activity_skip_title);
            assertEquals("SKIP", skip.getText().toString());
            skip.performClick();
            assertTrue(landing.isFinishing());
            controller.resume();
            assertTrue(onboarding.isFinishing());
            // The same constant names both the preferences file and the flag key; mode 0 is the
            // private mode.
            assertTrue(app.getSharedPreferences(WolvesOnboardingActivity.ONBOARDING_ACKED, 0)
                    .getBoolean(WolvesOnboardingActivity.ONBOARDING_ACKED, false));
        } finally {
            server.stop();
        }
    }

    /** Each SSO button (the landing's log in and register, the register screen's create) holds its label alone. */
    private static void assertButtonShowsOnlyItsLabel(ViewGroup frame, String label) {
        // The button is taken as the frame's last child and must be a ViewGroup, or the cast fails
        // before any assertion runs.
        ViewGroup button = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        // Exactly one child means the button carries no view other than its label text.
        assertEquals(1, button.getChildCount());
        assertEquals(label, ((TextView) button.getChildAt(0)).getText().toString());
    }

    @Test
    public void eachSsoButtonShowsOnlyItsLabel() throws Exception {
        // A club whose SSO config offers the SPORTSALLIANCE sign-in. The config is read once a
        // process, so the test has it read as a fresh start would and puts the app's back after.
        SignInTest.waitFor(() -> BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN).type
                == SSOConfigData.WorkflowType.BELRAVEL_LOGIN);
        // The static field is read and then cleared through reflection so the next initialisation
        // fetches the config afresh. The wait above comes first so the saved value is the app's
        // loaded config rather than null.
        Field config = BelravelAccountManager.class.getDeclaredField("ssoConfigData");
        config.setAccessible(true);
        Object appConfig = config.get(null);
        config.set(null, null);
        // This server is started on the club-specific fixture directory, so the config fetched
        // again is the one offering SPORTSALLIANCE.
        LocalServer server = LocalServer.start(new File("src/test/resources/server/belravel/wolves"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            BelravelAccountManager.initializeBelraVelAccount(app);
            // Initialisation loads in the background. The wait ends once the SPORTSALLIANCE
            // workflow is reported, which shows the new config replaced the cleared one.
            SignInTest.waitFor(() -> BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN).type
                    == SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN);
            WolvesOnboardingActivity onboarding =
                    Robolectric.buildActivity(WolvesOnboardingActivity.class, WolvesOnboardingActivity.buildIntent(app)).setup().get();
            onboarding.findViewById(R.id.ob_continue_button).performClick();
            WolvesSSOLandingActivity landing = Robolectric.buildActivity(WolvesSSOLandingActivity.class,
                    shadowOf(onboarding).getNextStartedActivity()).setup().get();
            assertButtonShowsOnlyItsLabel(landing.findViewById(R.id.wolves_login_button_frame), "LOG IN");
            ViewGroup registerFrame = landing.findViewById(R.id.wolves_landing_register_button_frame);
            assertButtonShowsOnlyItsLabel(registerFrame, "CREATE ACCOUNT");

            // The register frame's last child is the same button view the helper just checked.
            registerFrame.getChildAt(registerFrame.getChildCount() - 1).performClick();
            Intent register = shadowOf(landing).getNextStartedActivity();
            assertEquals(WolvesRegistrationActivity.class.getName(), register.getComponent().getClassName());
            WolvesRegistrationActivity registration = Robolectric.buildActivity(WolvesRegistrationActivity.class, register).setup().get();
            assertButtonShowsOnlyItsLabel(registration.findViewById(R.id.wolves_register_button_frame), "CREATE");
        } finally {
            // Restoring before stopping the server puts the app's config back even when an
            // assertion above failed.
            config.set(null, appConfig);
            server.stop();
        }
    }
}
