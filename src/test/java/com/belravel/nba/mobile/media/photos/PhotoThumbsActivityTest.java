/*
 * Checks the photo gallery screen end to end against a local server. The screen is opened with a
 * gallery id, and its grid fills from the fetched feed. The server's request log then shows the
 * feed was asked for with that id. A tap on a thumbnail must show the full-size frame with that
 * photo's caption. Setup starts the server and the base config before any screen is built, and
 * teardown stops the server after each test.
 */
package com.belravel.nba.mobile.media.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoThumbsActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started on the fixture directory before the activity exists, since the
        // screen begins loading as soon as it is set up.
        server = LocalServer.start(new File("src/test/resources/server"));
        BaseConfig.init(RuntimeEnvironment.getApplication());
        // The app gets Picasso from the library's own provider, which this host does not start.
        try {
            // Picasso keeps one process-wide instance and refuses to have it set twice, so a later
            // test in the same process lands in the catch and keeps the first instance.
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A gallery link's screen loads the gallery by id, shows its thumbnails and opens a photo. */
    @Test
    public void showsGalleryAndOpensPhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedesignPhotoThumbsActivity.class)
                .putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, "g1");
        RedesignPhotoThumbsActivity activity = Robolectric.buildActivity(RedesignPhotoThumbsActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.photo_thumbs_grid);
        // Polls at most 300 times at 20 ms, about six seconds. Each round idles the main looper so
        // results posted back from the loader reach the grid. It stops once the adapter exists and
        // holds items.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getCount());
        boolean requested = false;
        for (LocalServer.Request request : server.requests()) {
            // OR-ing keeps the flag true once any recorded request matches, whatever order the
            // server logged them in.
            requested |= request.path.equals("/belravel/media/photos.xml") && request.query.contains("id=g1");
        }
        assertTrue(requested);

        // Position 1 is the second thumbnail, whose fixture caption is the one checked below.
        grid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_thumbs_full_frame).getVisibility());
        assertEquals("Full time", ((TextView) activity.findViewById(R.id.photo_thumbs_full_caption)).getText().toString());
    }
}
