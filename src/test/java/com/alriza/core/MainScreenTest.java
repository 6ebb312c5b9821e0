/*
 * Checks MainActivity after a signed-in start: init stores a user profile and OAuth token in
 * Preferences, then runs the rule's entry start, and splash keeps the activity that start
 * produced. Tests either take main's intent from splash or build main straight from a view intent
 * carrying a rendarex link, always through start(), which builds it and idles the main looper so
 * the tab config and content are loaded. Tabs are reached by their TabBarView index and their
 * content by fragment tag, and screens main opens are read back as started intents instead of
 * being run.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alriza.core.activity.main.MainActivity;
import com.alriza.core.activity.main.tabBar.view.TabBarView;
import com.alriza.core.activity.page.PageActivity;
import com.alriza.core.activity.venueSelection.VenueSelectionActivity;
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.offer.OffersActivity;
import com.rendarex.sdk.activity.shop.ShopActivity;
import com.rendarex.sdk.fragment.events.EventsFragment;
import com.rendarex.sdk.fragment.news.NewsListFragment;
import com.rendarex.sdk.fragment.purchase.OrdersFragment;
import com.rendarex.sdk.fragment.shop.ShopFragment;
import com.rendarex.sdk.service.CliveFcmListenerService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/**
 * The main screen: its tabs from the tab bar config with their content, a link routed to its
 * screen or tab, a shop type link listing that type's offers, a venue picked making the tabs anew,
 * a push's link opening its screen through main, the AXS link opening the AXS SDK's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainScreenTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    /** The entry's start for a signed-in user: the served remote config fetched and activated, then main. */
    private Activity splash;

    @Before
    public void init() throws InterruptedException {
        // Storing both a profile and a token before startEntry is what makes the start take the
        // signed-in path, as SplashTest's signedInUserGoesToMain shows by its outcome.
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
        // The returned activity is kept so each test can pull main's intent from it.
        splash = data.startEntry();
    }

    @Test
    public void aVenuePickedRemakesTheTabs() {
        MainActivity activity = start(shadowOf(splash).getNextStartedActivity());
        // The served config is venue-based: without a selected venue main asks for one.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueSelectionActivity.class.getName(), request.getComponent().getClassName());
        ((TabBarView) activity.findViewById(R.id.tab_bar)).getTab(2).performClick();

        // Returning RESULT_OK for the same request intent is how the test delivers the picked
        // venue; receiveResult matches it to the pending request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the remake the SHOP fragment selected before is gone and the first tab, DISCOVER,
        // is shown again, so the tabs were made anew rather than kept.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SHOP"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER").isVisible());
    }

    private MainActivity start(Intent intent) {
        // Builds main with the given intent through create, start and resume, then idles the main
        // looper so posted loads finish; every test here opens main through it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsFromTheConfigShowTheirContent() {
        MainActivity activity = start(shadowOf(splash).getNextStartedActivity());
        TabBarView tabBar = activity.findViewById(R.id.tab_bar);
        // The served tab bar config: social and wallet left out.
        assertEquals(4, tabBar.getChildCount());
        // Index 3 is the last of the four tabs, and its title comes from the served config.
        assertEquals("Bookings", ((TextView) tabBar.getTab(3).findViewById(R.id.tab_title)).getText().toString());
        // DISCOVER is what shows first, before any tab is clicked.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER") instanceof NewsListFragment);

        // contents and tags are parallel arrays in tab order: index i holds the fragment class and
        // tag expected for tab i.
        Class<?>[] contents = {NewsListFragment.class, EventsFragment.class, ShopFragment.class, OrdersFragment.class};
        String[] tags = {"DISCOVER", "EVENT", "SHOP", "BOOKING"};
        // Starts at 1 since tab 0 is checked above; each click shows its tab's fragment, and the
        // idle lets the fragment transaction commit before the lookup by tag.
        for (int i = 1; i < 4; i++) {
            tabBar.getTab(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment content = activity.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(contents[i].isInstance(content));
            assertTrue(content.isVisible());
        }
        // Switching away hides DISCOVER rather than removing it, so it is still found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER").isHidden());
    }

    @Test
    public void linksOpenAScreenOrSelectATab() {
        // A view intent sent to main with an offers link: main starts OffersActivity rather than
        // showing a tab.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://offers"), data.context, MainActivity.class));
        assertEquals(OffersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A tab link opens no other screen; main shows the SHOP tab itself.
        activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://tab/shop"), data.context, MainActivity.class));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SHOP").isVisible());
    }

    @Test
    public void aShopTypeLinkListsThatTypesOffers() {
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://shop/type/food"), data.context, MainActivity.class));
        // Main turns the type link into a ShopActivity intent, which is built into a real activity
        // here so its listing can be checked.
        Activity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup offers = shop.findViewById(R.id.shopOffers);
        // A single row, Pie, so only the food type's offers from the link are listed.
        assertEquals(1, offers.getChildCount());
        assertEquals("Pie", ((TextView) offers.getChildAt(0).findViewById(R.id.shopOfferTitle)).getText().toString());
    }

    @Test
    public void aPushsLinkOpensItsScreenThroughMain() {
        // The service is created by Robolectric and handed a message directly; no real push
        // delivery takes place.
        CliveFcmListenerService push = Robolectric.buildService(CliveFcmListenerService.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("app@push").addData("message", "Your credit is topped up")
                .addData("url", "rendarex://credit").build());
        // get(0) is the first notification posted to the NotificationManager by that message.
        Notification shown = shadowOf((NotificationManager) data.context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

        // The tap's link reaches main through its intent filter; main opens the link's screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolving the tap's intent through the package manager shows which activity the manifest
        // sends the link to.
        ActivityInfo target = data.context.getPackageManager().resolveActivity(tap, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), target.name);
        // Main is then built with the tap's intent aimed at the resolved class, as a launch of
        // that intent would reach it.
        MainActivity activity = start(new Intent(tap).setClassName(target.packageName, target.name));
        assertEquals(CreditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAxsLinkOpensTheSdksSignIn() {
        // The axs link leads to AXSSignInActivity rather than to a screen of this app.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://axs"), data.context, MainActivity.class));
        assertEquals(AXSSignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToAnUnknownPageOpensAPageThatCloses() {
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://page/nosuch"), data.context, MainActivity.class));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // An unknown page name still opens PageActivity, and that activity is already finishing
        // right after setup.
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(PageActivity.class, opened).setup().get().isFinishing());
    }
}
