package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alriza.core.activity.main.MainActivity;
import com.alriza.core.activity.main.tabBar.view.TabBarView;
import com.alriza.core.activity.venueSelection.VenueSelectionActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.activity.offer.OffersActivity;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.fragment.news.NewsListFragment;
import com.rendarex.sdk.fragment.shop.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import uk.co.spurs.official.R;

/**
 * The main screen: its tabs from the tab bar config with their content, a link routed to its
 * screen or tab, a venue picked making the tabs anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainScreenTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("tab_bar_config",
                "{\"discover\":0,\"events\":-1,\"mybookings\":-1,\"shop\":1,\"social\":-1,\"wallet\":-1}"));
    }

    @Test
    public void aVenuePickedRemakesTheTabs() {
        Map<String, Object> config = new HashMap<>();
        config.put("tab_bar_config", "{\"discover\":0,\"events\":-1,\"mybookings\":-1,\"shop\":1,\"social\":-1,\"wallet\":-1}");
        config.put("is_venue_based", "true");
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        MainActivity activity = start(new Intent(data.context, MainActivity.class));
        // A venue-based app without a selected venue asks for one.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueSelectionActivity.class.getName(), request.getComponent().getClassName());
        ((TabBarView) activity.findViewById(R.id.tab_bar)).getTab(1).performClick();

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SHOP"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER").isVisible());
    }

    @After
    public void reset() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.emptyMap());
    }

    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsFromTheConfigShowTheirContent() {
        MainActivity activity = start(new Intent(data.context, MainActivity.class));
        TabBarView tabBar = activity.findViewById(R.id.tab_bar);
        assertEquals(2, tabBar.getChildCount());
        assertEquals("Shop", ((TextView) tabBar.getTab(1).findViewById(R.id.tab_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER") instanceof NewsListFragment);

        tabBar.getTab(1).performClick();
        Fragment shop = activity.getSupportFragmentManager().findFragmentByTag("SHOP");
        assertTrue(shop instanceof ShopFragment);
        assertTrue(shop.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER").isHidden());
    }

    @Test
    public void linksOpenAScreenOrSelectATab() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://offers"), data.context, MainActivity.class));
        assertEquals(OffersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rendarex://tab/shop"), data.context, MainActivity.class));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SHOP").isVisible());
    }
}
