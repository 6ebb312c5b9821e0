/*
 * Checks that page-view start, custom event and page-view end intents handed to the AR analytics
 * service each arrive as a request at the local analytics server, in that order. Each test starts
 * the server from the fixture folder and opens an analytics session first. Teardown stops the
 * server, then ends the session.
 */
package com.belravel.nba.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.analytics.AnalyticsManager;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ARNativeAnalyticsServiceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        AnalyticsManager.init(RuntimeEnvironment.getApplication());
        AnalyticsManager.startSession();
    }

    @After
    public void tearDown() {
        server.stop();
        AnalyticsManager.endSession();
    }

    /**
     * Re-reads the server's requests on every call, keeping only event requests whose query
     * contains =AR, in the order the server recorded them.
     */
    private List<LocalServer.Request> events() {
        // The AR scene's events (a screen of an earlier test, such as the onboarding, may still send its own).
        return server.requests().stream().filter(r -> r.path.equals("/belravel/analytics/event") && r.query.contains("=AR"))
                .collect(Collectors.toList());
    }

    @Test
    public void theArScenesPageViewsAndActionsReachTheAnalyticsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARNativeAnalyticsService service = Robolectric.setupService(ARNativeAnalyticsService.class);
        service.onStartCommand(ARNativeAnalyticsService.getIntentForStartPageView(app, "AR", "scene1"), 0, 1);
        service.onStartCommand(ARNativeAnalyticsService.getIntentForTrackCustom(app, "EVENT", "AR|tap"), 0, 2);
        service.onStartCommand(ARNativeAnalyticsService.getIntentForEndPageView(app), 0, 3);
        // Delivery is asynchronous, so the loop polls every 20 ms for up to 15 seconds; on timeout
        // it falls through and the size assertion reports the shortfall.
        long deadline = System.currentTimeMillis() + 15_000;
        while (events().size() < 3 && System.currentTimeMillis() < deadline) Thread.sleep(20);

        assertEquals(3, events().size());
        // The query is also the failure message, so a mismatch shows what was actually sent.
        assertTrue(events().get(0).query, events().get(0).query.contains("res_major=AR"));
        assertTrue(events().get(1).query.contains("type_major=EVENT"));
        assertTrue(events().get(2).query.contains("type_minor=END"));
    }
}
