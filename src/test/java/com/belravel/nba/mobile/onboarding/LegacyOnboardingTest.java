/*
 * Drives the legacy onboarding from a locally served feed. The app's first screen is created to
 * run its initializer, which loads the onboarding config in the background. Once the config
 * reports loaded, the onboarding screen is built and each page's positive action is tapped until
 * the activity finishes. The URL resolver is initialised in setup, before any screen is created.
 */
package com.belravel.nba.mobile.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class LegacyOnboardingTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        YCUrlResolver.init(FeedbackActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text area that shows the current page: the two areas take turns as pages slide in. */
    private static View shownArea(OnboardingActivity activity) {
        View first = activity.findViewById(R.id.first_text_area);
        // Whichever area is visible holds the current page. The other holds the outgoing one, so
        // reading from a fixed area would see a stale page after a slide.
        return first.getVisibility() == View.VISIBLE ? first : activity.findViewById(R.id.second_text_area);
    }

    @Test
    public void pagesFromTheFeedShowInTurnAndTheLastOneClosesTheFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's first screen runs its IntegrationInitializer (which sets the onboarding up too).
        AppStart.startProviders(); // as the host does before the app's screens (Picasso's context)
        // Only create() is run, enough for onCreate to start the initializer; the screen is never
        // resumed.
        Robolectric.buildActivity(FeedbackActivity.class).create();
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        long deadline = System.currentTimeMillis() + 15_000;
        while (!config.isLoaded() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertTrue(config.isLoaded());

        ActivityController<OnboardingActivity> controller =
                Robolectric.buildActivity(OnboardingActivity.class, OnboardingActivity.createIntent(app)).setup();
        OnboardingActivity activity = controller.get();
        // One second of looper time lets the first page's slide-in finish before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Welcome", ((TextView) shownArea(activity).findViewById(R.id.title)).getText().toString());

        // Allows at most one tap per page and stops early once the activity is finishing. The flow
        // must have ended by the last page's tap for the assertion to hold.
        for (int page = 0; page < config.getNumberOfPages() && !activity.isFinishing(); page++) {
            shownArea(activity).findViewById(R.id.positive_action).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.isFinishing());
    }
}
