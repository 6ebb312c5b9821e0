/*
 * Checks that NewsActivity, opened through NewsActivity.getIntent with an article id, fetches that
 * article from the local server and shows its title and body. Because the test runs with a plain
 * Application, setUp starts the server and calls BaseConfig.init itself before any screen is
 * built. The test polls by hand, sleeping and idling the main looper until the title view exists,
 * and then searches the server's request log for the article path.
 */
package com.belravel.nba.mobile.media.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.util.config.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // The app's own Application class is not used here, so the configuration the screen reads
        // must be set up before the activity is built.
        BaseConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A news item opens the native article screen, which loads the article by id and shows it. */
    @Test
    public void loadsArticleByIdAndShowsIt() throws Exception {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class,
                NewsActivity.getIntent(RuntimeEnvironment.getApplication(), "a1")).setup();
        NewsActivity activity = controller.get();

        TextView title = null;
        // Up to 100 tries, 50 ms apart, so about 5 seconds; if the view never appears, title stays
        // null and the next line throws NullPointerException.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = activity.findViewById(R.id.news_article_title);
        }
        assertEquals("Spurs sign new striker", title.getText().toString());
        assertEquals("The club has completed the signing.",
                ((TextView) activity.findViewById(R.id.news_article_body)).getText().toString().trim());
        boolean requested = false;
        for (LocalServer.Request request : server.requests()) {
            // With |= any single matching request sets the flag; the path must equal the article's
            // path exactly, with a1 as the id.
            requested |= request.path.equals("/belravel/media/article/a1");
        }
        assertTrue(requested);
    }
}
