package com.belravel.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    private LocalServer server;

    /** Opens a screen carrying the feature and its path, as the app's feature resolvers do. */
    static class FeatureResolver extends AbstractYcUrlResolver {
        private final String feature;

        FeatureResolver(String feature) {
            this.feature = feature;
        }

        @Override
        public Intent resolve(YCUrl url, Context context) {
            return new Intent(context, YinzMenuActivity.class).putExtra("feature", feature)
                    .putExtra("id", url.getQueryParameter("id"));
        }

        @Override
        public String[] getFeatures() {
            return new String[]{feature};
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        ExpandableNavigationMenu.clearCache();
        ExpandableNavigationMenu.enableBottomNavBar = true;
        BaseApplication.urlResolver = new URLResolver();
        BaseApplication.urlResolver.addFeatureResolver(new FeatureResolver("HOME"));
        BaseApplication.urlResolver.addFeatureResolver(new FeatureResolver("NEWS"));
    }

    @After
    public void tearDown() {
        server.stop();
        ExpandableNavigationMenu.enableBottomNavBar = false;
        BaseApplication.urlResolver = null;
    }

    @Test
    public void bottomBarAndSideMenuOpenItemsThroughTheResolver() throws Exception {
        YinzMenuActivity activity = Robolectric.buildActivity(YinzMenuActivity.class).setup().get();
        ExpandableNavigationMenu menu = activity.findViewById(R.id.yinz_menu_activity_side_menu);
        Wait.until(() -> menu.getItems().size() == 3);

        // Entries with a link go in the bottom bar (the Club group has none), then "More".
        LinearLayout bar = activity.findViewById(R.id.yinz_menu_activity_bottom_nav);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(3, bar.getChildCount());
        assertEquals("More", ((TextView) bar.getChildAt(2)).getText().toString());

        bar.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("NEWS", opened.getStringExtra("feature"));
        assertEquals("a1", opened.getStringExtra("id"));

        // A group row expands its children; a child with no resolver opens nothing.
        menu.getChildAt(2).performClick();
        LinearLayout children = (LinearLayout) menu.getChildAt(3);
        assertEquals(View.VISIBLE, children.getVisibility());
        children.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu.getChildAt(0).performClick();
        assertEquals("HOME", shadowOf(activity).getNextStartedActivity().getStringExtra("feature"));
        // The feed's radio stream shows the title bar's radio button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yinz_menu_activity_radio_button).getVisibility());
    }
}
