/*
 * From LiveWallActivity's grid, a tap on the second thumbnail starts PhotoWallDetailActivity with
 * the full photo's address under EXTRA_IMAGE_URL. The detail is built from that intent and must
 * show a zoomable PhotoView and fetch the photo from the served host exactly once.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alriza.core.activity.liveWall.LiveWallActivity;
import com.alriza.core.activity.liveWall.PhotoWallDetailActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.senab.photoview.PhotoView;
import uk.co.spurs.official.R;

/** The photo wall's detail: a thumbnail opens its photo at full size in the zoomable view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoWallDetailTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void thumbnailOpensTheFullPhoto() throws InterruptedException {
        LiveWallActivity wall = Robolectric.buildActivity(LiveWallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = wall.findViewById(R.id.photo_wall_grid);
        // Laid out by hand at 480 by 800 so the grid binds its rows and position 1 has a holder to
        // click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(wall).getNextStartedActivity();
        // The extra carries the full photo's address on the served host.
        assertEquals("http://localhost:8089/rendarex/p42.jpg", detail.getStringExtra(PhotoWallDetailActivity.EXTRA_IMAGE_URL));
        PhotoWallDetailActivity activity = Robolectric.buildActivity(PhotoWallDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoView photo = activity.findViewById(R.id.live_wall_detail_content);
        assertTrue(photo.canZoom());
        // The request arrives asynchronously, so the test polls: up to 200 rounds of 25 ms, about
        // 5 seconds, sleeping and idling the looper until the rule has counted a GET for the
        // photo.
        for (int i = 0; i < 200 && data.count("GET", "/rendarex/p42.jpg") == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one GET: the same photo is not downloaded twice.
        assertEquals(1, data.count("GET", "/rendarex/p42.jpg"));
    }
}
