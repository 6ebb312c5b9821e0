/*
 * Drives the onboarding activity and the app's feature links under Robolectric. A LocalServer, the
 * app's providers and a legal config are set up before each test. optins sets the device's
 * consents, which decide the first onboarding screen. shown and next wait for the fragment in the
 * onboarding frame to change and get a view, and open resolves a link with YCUrlResolver and
 * builds the activity it names. The two tests that set BetterC2DMManager's statics reset them with
 * clearState in a finally block.
 */
package com.belravel.lfp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.onboarding.consents.ConsentLandingFragment;
import com.belravel.lfp.onboarding.consents.FluzoConsentsFragment;
import com.belravel.lfp.onboarding.consents.OptionalConsentsLandingFragment;
import com.belravel.lfp.onboarding.consents.ProfilingConsentsFragment;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerActivity;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerFragment;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsActivity;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsFragment;
import com.belravel.lfp.onboarding.subscriptioncenter.LFPSubscriptionCenterActivity;
import com.belravel.lfp.onboarding.termsandconditions.LFPClubTermsAndConditionsFragment;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** Onboarding: the landing state from the device's consents, the walk through its screens, and the lfp links to its screens. */
@RunWith(RobolectricTestRunner.class)
public class LFPOnboardingTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        AppStart.startProviders();
        // The legal config is held in a singleton, so tearDown sets it back to null along with the
        // device consents.
        TermsConditionsConfigSingleton.INSTANCE.setConfig(TermsAndConditionsTest.loadLegalConfig());
    }

    @After
    public void tearDown() {
        server.stop();
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.setDeviceConsentOptins(null);
    }

    /**
     * Stores three consent pairs in GDPRManager, in the order terms, news, partners, each as the
     * string true or false.
     */
    private static void optins(String terms, String news, String partners) {
        ArrayList<KeyValuePair> optins = new ArrayList<>();
        optins.add(new KeyValuePair<>("LegalTerms", terms));
        optins.add(new KeyValuePair<>("LegalNews", news));
        optins.add(new KeyValuePair<>("LegalPartners", partners));
        GDPRManager.setDeviceConsentOptins(optins);
    }

    private static Fragment shown(FragmentActivity activity) throws Exception {
        Fragment[] shown = new Fragment[1];
        // Waits until the onboarding frame holds a fragment with a view; the one-slot array lets
        // the lambda keep the fragment it found, for the return.
        LfpTestSupport.waitFor(() -> (shown[0] = activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_activity_frame)) != null
                && shown[0].getView() != null);
        return shown[0];
    }

    private static Fragment next(FragmentActivity activity, Fragment current) throws Exception {
        // Compares by identity: a new fragment instance counts as the next screen, and only then
        // is its view awaited.
        LfpTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_activity_frame) != current);
        return shown(activity);
    }

    @Test
    public void withoutTheRequiredConsentOnboardingWalksFromTheTermsToTheFavouritePlayers() throws Exception {
        // With the terms consent false, the activity opens on the club terms screen.
        optins("false", "false", "false");
        LFPOnboardingActivity activity = Robolectric.buildActivity(LFPOnboardingActivity.class,
                LFPOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        Fragment terms = shown(activity);
        assertTrue(terms instanceof LFPClubTermsAndConditionsFragment);
        View v = terms.getView();
        assertEquals("Club terms", ((TextView) v.findViewById(R.id.lfp_club_terms_title)).getText().toString());
        assertEquals("I accept the terms and conditions.", ((TextView) v.findViewById(R.id.lfp_club_terms_consent_text)).getText().toString());
        // Continue stays disabled until the box is ticked.
        assertFalse(v.findViewById(R.id.lfp_club_terms_continue_button).isEnabled());
        ((CheckBox) v.findViewById(R.id.lfp_club_terms_checkbox)).setChecked(true);
        v.findViewById(R.id.lfp_club_terms_continue_button).performClick();

        Fragment optional = next(activity, terms);
        assertTrue(optional instanceof OptionalConsentsLandingFragment);
        RecyclerView list = optional.getView().findViewById(R.id.lfp_optional_consents_list);
        // One row for each consent whose opt-in on the device is still open.
        assertEquals(3, list.getAdapter().getItemCount());
        // Skipping the optional consents leads on to notifications.
        optional.getView().findViewById(R.id.lfp_skip_button).performClick();

        Fragment notifications = next(activity, optional);
        assertTrue(notifications instanceof OnboardingNotificationsFragment);
        LfpTestSupport.click(notifications.getView().findViewById(R.id.continue_button));

        Fragment favourites = next(activity, notifications);
        assertTrue(favourites instanceof OnboardingFavoritePlayerFragment);
        RecyclerView players = favourites.getView().findViewById(R.id.players_list);
        // The players list fills from the server, so the test waits for at least one row before
        // continuing; the last Continue finishes the activity.
        LfpTestSupport.waitFor(() -> players.getAdapter() != null && players.getAdapter().getItemCount() > 0);
        LfpTestSupport.click(favourites.getView().findViewById(R.id.continue_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheRequiredConsentOnboardingOpensOnTheConsentsAndItsOtherConsentScreensLeadToNotifications() throws Exception {
        // Terms and news true, partners false: the activity opens on the consent landing instead
        // of the terms.
        optins("true", "true", "false");
        LFPOnboardingActivity activity = Robolectric.buildActivity(LFPOnboardingActivity.class,
                LFPOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Fragment landing = shown(activity);
        assertTrue(landing instanceof ConsentLandingFragment);

        // setState moves the activity straight to a screen; each call is followed by next, so the
        // change is seen before the following state is set.
        activity.setState(LFPOnboardingState.PROFILING_CONSENTS_LANDING);
        Fragment profiling = next(activity, landing);
        assertTrue(profiling instanceof ProfilingConsentsFragment);
        activity.setState(LFPOnboardingState.FLUZO_CONSENTS_LANDING);
        Fragment fluzo = next(activity, profiling);
        assertTrue(fluzo instanceof FluzoConsentsFragment);
        // Accepting the Fluzo consents leads to notifications, the same screen that skipping the
        // optional consents reaches.
        fluzo.getView().findViewById(R.id.lfp_fluzo_consents_accept_button).performClick();
        assertTrue(next(activity, fluzo) instanceof OnboardingNotificationsFragment);
    }

    @Test
    public void withTheRequiredConsentAndOneOpenConsentOnboardingOpensOnTheOtherConsents() throws Exception {
        // Only two consents are set here, terms true and news false; the partners pair is absent
        // rather than false.
        ArrayList<KeyValuePair> optins = new ArrayList<>();
        optins.add(new KeyValuePair<>("LegalTerms", "true"));
        optins.add(new KeyValuePair<>("LegalNews", "false"));
        GDPRManager.setDeviceConsentOptins(optins);
        LFPOnboardingActivity activity = Robolectric.buildActivity(LFPOnboardingActivity.class,
                LFPOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        Fragment optional = shown(activity);
        assertTrue(optional instanceof OptionalConsentsLandingFragment);
        RecyclerView list = optional.getView().findViewById(R.id.lfp_optional_consents_list);
        // A single row: news is the one consent left open, and the absent partners pair adds none.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Resolves the link to an intent without launching it, then builds and sets up the activity
     * class that the intent's component names.
     */
    private static Activity open(String link) {
        Intent intent = YCUrlResolver.get().resolveUrl(link, RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        return (Activity) Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A link that names a class not on the classpath fails the test with this exception.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void notificationsScreenOfARegisteredDeviceTurnsOnAndKeepsTheUsersTagWhenAnUpdateFails() throws Exception {
        // The test waits for the tag data to be loaded before changing any state.
        LfpTestSupport.waitFor(() -> BetterC2DMManager.getTagData() != null);
        // First visit of a device that registered for push elsewhere in the app.
        BetterC2DMManager.REGISTRATION_KEY = "device-key";
        // The device has a registration key but has not opted in; clearState in the finally block
        // resets these statics for the tests that follow.
        BetterC2DMManager.HAS_OPTED_IN = false;
        try {
            // The link opens the notifications activity directly, outside onboarding.
            OnboardingNotificationsActivity activity = (OnboardingNotificationsActivity) open("yc://feature/LALIGA_NOTIFICATIONS");
            ViewGroup rows = activity.findViewById(R.id.table_list_frame);
            assertTrue(((SwitchCompat) rows.getChildAt(0).findViewById(R.id.setting_switch_button)).isChecked());
            SwitchCompat news = rows.getChildAt(1).findViewById(R.id.setting_switch_button);
            assertTrue(news.isChecked());
            // Clicking turns the news switch off, and the NEWS tag in BetterC2DMManager with it.
            news.performClick();
            assertFalse(BetterC2DMManager.getTagData().getTag("NEWS").enabled);

            // A later update fails: the user's choice stays, on the switch and in the app.
            activity.onSettingsUpdateError();
            // The error callback is called directly, with no failing server reply behind it.
            assertFalse(news.isChecked());
            assertFalse(BetterC2DMManager.getTagData().getTag("NEWS").enabled);
        } finally {
            BetterC2DMManager.clearState();
        }
    }

    @Test
    public void notificationsScreenWithoutTagDataOutlivesAFailedRegistration() throws Exception {
        LfpTestSupport.waitFor(() -> BetterC2DMManager.getTagData() != null);
        // The tags feed did not load: the screen has no rows, no master switch included.
        Field tagData = BetterC2DMManager.class.getDeclaredField("tagData");
        // tagData is a private static field, reached by reflection: get(null) saves the loaded
        // value before set(null, null) clears it, and the finally block puts it back.
        tagData.setAccessible(true);
        Object loaded = tagData.get(null);
        tagData.set(null, null);
        BetterC2DMManager.REGISTRATION_KEY = null;
        try {
            Activity activity = open("yc://feature/LALIGA_NOTIFICATIONS");
            // The registration error arrives after the screen is open, and the screen must still
            // show zero rows.
            BetterC2DMManager.onRegistrationError();
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.table_list_frame)).getChildCount());
        } finally {
            // Restores the loaded tag data before clearState, so later tests find it.
            tagData.set(null, loaded);
            BetterC2DMManager.clearState();
        }
    }

    @Test
    public void onboardingNotificationSwitchesShowTheTagsState() throws Exception {
        LfpTestSupport.waitFor(() -> BetterC2DMManager.getTagData() != null);
        optins("true", "true", "false");
        LFPOnboardingActivity activity = Robolectric.buildActivity(LFPOnboardingActivity.class,
                LFPOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Fragment landing = shown(activity);
        // Jumps from the landing to the push notification screen, whose rows reflect the tag data
        // loaded at startup.
        activity.setState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
        ViewGroup rows = next(activity, landing).getView().findViewById(R.id.table_list_frame);
        // NEWS is on by default, RESULTS off.
        assertTrue(((SwitchCompat) rows.getChildAt(0).findViewById(R.id.setting_switch_button)).isChecked());
        assertFalse(((SwitchCompat) rows.getChildAt(2).findViewById(R.id.setting_switch_button)).isChecked());
    }

    @Test
    public void laLigaLinksOpenTheFavouritePlayersNotificationsAndSubscriptionCentre() throws Exception {
        optins("true", "true", "false");
        // The favourite players link opens its own activity, which finishes on Continue once its
        // list has loaded.
        Activity favourites = open("yc://feature/LALIGA_FAV_PLAYERS");
        assertTrue(favourites instanceof OnboardingFavoritePlayerActivity);
        RecyclerView players = favourites.findViewById(R.id.players_list);
        LfpTestSupport.waitFor(() -> players.getAdapter() != null && players.getAdapter().getItemCount() > 0);
        LfpTestSupport.click(favourites.findViewById(R.id.continue_button));
        assertTrue(favourites.isFinishing());

        assertTrue(open("yc://feature/LALIGA_NOTIFICATIONS") instanceof OnboardingNotificationsActivity);

        Activity centre = open("yc://feature/SUBSCRIPTION_CENTER");
        assertTrue(centre instanceof LFPSubscriptionCenterActivity);
        assertEquals("Subscription centre", centre.getTitle().toString());
        RecyclerView consents = centre.findViewById(R.id.subscription_center_consents_list);
        // Waits for exactly two consent rows before accepting, and accepting finishes the centre.
        LfpTestSupport.waitFor(() -> consents.getAdapter() != null && consents.getAdapter().getItemCount() == 2);
        centre.findViewById(R.id.subscription_center_accept_button).performClick();
        assertTrue(centre.isFinishing());
    }
}
