/*
 * Starts LocalServer, configures the SDK on the test application and opens the campaigns debug
 * screen for one editor key. It waits for the list's adapter, expects two campaigns, clicks the
 * first, then expects the toolbar to carry its name and the container's only child to be the
 * message text. The server is stopped in finally so a failed assertion does not leave it running.
 */
package com.valrorio.meridian.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The SDK's campaigns debug screen: the list, then a campaign's details, from the map server. */
@RunWith(RobolectricTestRunner.class)
public class CampaignDebugActivityTest {

    /**
     * Up to 200 rounds of a 25 ms sleep and a main-looper idle, about five seconds, then the
     * condition is asserted once more so a timeout fails instead of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pickedCampaignShowsItsMessageUnderItsName() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            Meridian.configure(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignDebugActivity.class)
                    .putExtra(CampaignDebugActivity.EDITOR_KEY_EXTRA, new EditorKey("venue-app"));
            CampaignDebugActivity activity = Robolectric.buildActivity(CampaignDebugActivity.class, intent).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The list is taken as the container's first child, so it is read only after setup has
            // put it there.
            ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getCount());

            // A click on position 0, the first campaign, with no view and id 0; the item listener
            // gets the position.
            list.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> "Half-time offer".contentEquals(toolbar.getTitle()));
            // The container's child is read again, since after the click it is the detail text
            // rather than the list.
            TextView message = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
            assertEquals("10% off at the kiosk", message.getText().toString());
        } finally {
            server.stop();
        }
    }
}
