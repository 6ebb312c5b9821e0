/*
 * Checks push tag settings against tags served from the local fixture. Turning one tag on switches
 * its exclusive alternative off and leaves other tags alone, and the settings screen lists three
 * rows. The fixture tags are loaded only after init's own loader thread has finished.
 */
package com.belravel.nba.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationTagsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        BetterC2DMManager.init(RuntimeEnvironment.getApplication());
        // init loads the tags on a thread of its own; wait for it, so it does not replace them mid-test.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (loader.getClass().getName().startsWith(BetterC2DMManager.class.getName() + "$")) {
                loader.join(10_000);
            }
        }
        BetterC2DMManager.loadTags("http://localhost:8089/belravel/push/tags.xml");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void turningOnAnExclusiveTagTurnsItsAlternativeOff() {
        NotificationTags tags = BetterC2DMManager.getTagData();
        assertTrue(tags.getTag("GOALS").enabled);

        // The assertions below read tag objects fetched before this call, so the change must show
        // in place as soon as it returns.
        BetterC2DMManager.updateSetting("RESULTS", true, null);

        assertTrue(tags.getTag("RESULTS").enabled);
        assertFalse(tags.getTag("GOALS").enabled);
        assertTrue(tags.getTag("NEWS").enabled);
    }

    @Test
    public void settingsScreenListsTheTagsButTheTestOne() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.notification_settings_list);
        assertEquals(3, list.getChildCount());
    }
}
