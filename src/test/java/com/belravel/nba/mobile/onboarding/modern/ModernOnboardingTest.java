/*
 * Walks the modern onboarding from a real launcher start. The launcher is expected to start the
 * onboarding, whose first page offers location access. A denied permission result must still move
 * on to the HTML last page and record the refusal as an analytics user attribute. That page's skip
 * must then finish the flow and clear the first-run flag. A second test checks that back on the
 * first page finishes the activity. One static local server serves both tests, started before the
 * class and stopped after it.
 */
package com.belravel.nba.mobile.onboarding.modern;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.application.TottenhamApplication;
import com.mparticle.MParticle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class ModernOnboardingTest {

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * when none does. A null view is neither a TextView nor a ViewGroup, so a page without a view
     * also yields null.
     */
    private static View viewWithText(View view, String text) {
        // contentEquals compares by content, so styled CharSequence text still matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static LocalServer server;

    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartShowsTheOnboardingOverTheLauncherAndWalksToItsEnd() throws Exception {
        TottenhamApplication app = (TottenhamApplication) RuntimeEnvironment.getApplication();
        Activity home = AppStart.launchLauncher();
        // The launcher starts the onboarding asynchronously, so the test waits until a start has
        // been recorded before taking it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernOnboardingActivity.class.getName(), shown.getComponent().getClassName());

        ModernOnboardingActivity onboarding = Robolectric.buildActivity(ModernOnboardingActivity.class, shown).setup().get();
        // Pages are added after setup, so the fragment and then its label are each awaited before
        // clicking.
        waitFor(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_container) != null);
        Fragment page = onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
        assertTrue(page instanceof OnboardingDetailPageFragment);
        waitFor(() -> viewWithText(page.getView(), "Allow location") != null);
        viewWithText(page.getView(), "Allow location").performClick();

        // The location action asks for the permission; a refusal still moves the flow on.
        onboarding.onRequestPermissionsResult(ModernOnboardingActivity.permissionRequestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is fed straight to the permission callback with the activity's own request
        // code, so no permission dialog is involved.
        waitFor(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_container) instanceof OnboardingHTMLPageFragment);
        Fragment last = onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
        assertTrue(last instanceof OnboardingHTMLPageFragment);
        // The refusal reaches the analytics SDK (MParticleManager) as the user's attribute.
        assertEquals(false, MParticle.getInstance().Identity().getCurrentUser().attributes.get("spurs_app_location_foreground_enabled"));

        // The last page's skip ends the flow, which is then not shown again.
        waitFor(() -> last.getView().findViewById(R.id.skip_button).hasOnClickListeners());
        last.getView().findViewById(R.id.skip_button).performClick();
        // The finish can follow the click asynchronously, so it is awaited before the assertions.
        waitFor(onboarding::isFinishing);
        assertTrue(onboarding.isFinishing());
        // The first-run flag must now be cleared, so a later launch would not show the onboarding
        // again.
        assertFalse(app.onboardingNeedsShown());
    }

    @Test
    public void backOnTheFirstPageLeavesTheOnboardingRatherThanAnEmptyScreen() throws Exception {
        // Built once the launcher shows it, as the feed's arrival is what restarts a flow.
        Activity home = AppStart.launchLauncher();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ModernOnboardingActivity onboarding = Robolectric.buildActivity(ModernOnboardingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_container) != null);
        // Back goes through the dispatcher so registered callbacks run as they would for a real
        // back press. The activity must finish rather than leave an empty container.
        onboarding.getOnBackPressedDispatcher().onBackPressed();
        waitFor(onboarding::isFinishing);
        assertTrue(onboarding.isFinishing());
    }
}
