/*
 * Opens LiveWallActivity after starting the SDK modules, checks that its grid fills from the
 * served photos, and that its floating button starts PhotoActivity.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alriza.core.activity.PhotoActivity;
import com.alriza.core.activity.liveWall.LiveWallActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/** The live wall: the venue's photos from the server, its button to the photo booth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWallTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void liveWallShowsPhotosAndOpensTheBooth() {
        LiveWallActivity activity = Robolectric.buildActivity(LiveWallActivity.class).setup().get();
        // Idled so the served photos are delivered to the grid's adapter before counting.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.photo_wall_grid);
        // At least two rather than an exact count.
        assertTrue(grid.getAdapter().getItemCount() >= 2);

        // No activity really launches here; getNextStartedActivity returns the intent the click
        // started, whose component names the target.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(PhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
