/*
 * Robolectric tests of the LoadingActivity base through a small RosterActivity subclass that
 * fetches an XML feed from the LocalServer. The subclass builds its view in populateViews, names
 * the address in getLoadingUrl, keeps the parsed root in loadWithNode and renders it in populate.
 * populate reads the node that loadWithNode stored, so it only works when called after it. The
 * error test expects no node to be stored and the base's error view to be shown.
 */
package com.belravel.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** A roster screen on the loading base: lists the names of the feed's players. */
    public static class RosterActivity extends LoadingActivity {
        /**
         * Set by loadWithNode; the error test checks that it stays null when the server answers
         * with an error.
         */
        Node roster;
        TextView names;

        @Override
        protected void populateViews() {
            names = new TextView(this);
            setContentView(names);
        }

        @Override
        protected String getLoadingUrl() {
            // The resource base URL plus the "path" extra that open passes, for example
            // feeds/roster.
            return getString(R.string.config_base_url) + getIntent().getStringExtra("path");
        }

        @Override
        protected void loadWithNode(Node node) {
            roster = node;
        }

        @Override
        protected void populate() {
            StringBuilder sb = new StringBuilder();
            // Each Player's Name child is followed by a semicolon, so players Son and Maddison
            // give "Son;Maddison;".
            for (Node player : roster.getChildrenWithName("Player")) sb.append(player.getTextForChild("Name")).append(';');
            names.setText(sb);
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The path extra has to be in the launch intent, because getLoadingUrl reads it while the
     * activity is being set up.
     */
    private RosterActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(RosterActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesTheFeedParsesItAndShowsIt() throws Exception {
        RosterActivity activity = open("feeds/roster");
        // The text only becomes non-empty once populate has run on the loaded feed.
        Wait.until(() -> activity.names.getText().length() > 0);
        // Attributes stay reachable on the stored node: here the first player's id is "7".
        assertEquals("7", activity.roster.getChildrenWithName("Player").get(0).getAttributeWithName("id"));
        assertEquals("Son;Maddison;", activity.names.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.yinz_loading_error).getVisibility());
    }

    @Test
    public void showsTheErrorStateWhenTheServerAnswersWithAnError() throws Exception {
        // For feeds/broken the server answers with a 503 status, and the error text must include
        // that code.
        RosterActivity activity = open("feeds/broken");
        View error = activity.findViewById(R.id.yinz_loading_error);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertNull(activity.roster);
        String message = ((TextView) activity.findViewById(R.id.yinz_loading_error_text)).getText().toString();
        assertTrue(message, message.contains("503"));
    }
}
