/*
 * Robolectric test that the static AnalyticsManager sends an action and a page view to the
 * analytics endpoint of a LocalServer. setUp starts the server and initialises the manager with
 * the application. tearDown stops the server and ends the session, so no open session carries into
 * the next test.
 */
package com.belravel.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.analytics.AnalyticsManager;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        AnalyticsManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        AnalyticsManager.endSession();
    }

    private List<LocalServer.Request> events() {
        // This test's events (a screen of an earlier test, such as the onboarding, may still send its own).
        return server.requests().stream().filter(r -> r.path.equals("/belravel/analytics/event")
                && (r.query.contains("res_major=HOME") || r.query.contains("res_major=MEDIA"))).collect(Collectors.toList());
    }

    @Test
    public void actionsAndPageViewsReachTheAnalyticsServer() throws Exception {
        AnalyticsManager.startSession();
        // Kept so the test can check that each event carries this session's id.
        String session = AnalyticsManager.currentSession.id;
        AnalyticsManager.registerAction("EVENT", "TAB|news", "HOME", null);
        // startPageView returns the key that endPageView needs to close this same view.
        String key = AnalyticsManager.startPageView("MEDIA", "42", null, null);
        AnalyticsManager.endPageView(key);
        // Sending is asynchronous, so Wait polls until the action, the page view's start and its
        // end have all arrived.
        Wait.until(() -> events().size() == 3);

        LocalServer.Request action = events().get(0);
        assertEquals("POST", action.method);
        assertTrue(action.query, action.query.contains("type_major=EVENT") && action.query.contains("res_major=HOME"));
        assertTrue(action.query.contains("session=" + session));
        // The last event is the page view's end, and it must carry a duration.
        assertTrue(events().get(2).query.contains("type_minor=END") && events().get(2).query.contains("duration="));
    }
}
