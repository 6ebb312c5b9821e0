/*
 * Robolectric tests of the gate that the YC_UNITY link resolves to. With camera and storage
 * permission granted, the gate starts UnityDispatcherActivity and finishes; with one denied, it
 * shows a notice and finishes without starting it. A third test checks that resolving the link
 * stores the analytics service's class name in the player preferences. It also checks that the
 * service, driven by its start intents, sends a page view start, an action and an end to the
 * LocalServer's analytics endpoint. setUp starts the launcher first, because the link's resolver
 * is registered only then.
 */
package com.belravel.fa.totar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.fa.totar.analytics.ARNativeAnalyticsService;
import com.belravel.lfpmvp.UnityDispatcherActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;

/** The AR link's permission gate in front of the AR player, and the analytics service the AR player is told to use. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // The AR link's resolver is registered when the app's first screen starts.
        AppStart.launchLauncher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PermissionGateActivity openArLink() {
        // DO_NOT_LAUNCH returns the intent without starting it, so the test can check its target
        // and build the activity itself.
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/YC_UNITY?scene_id=2", RuntimeEnvironment.getApplication(),
                URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(PermissionGateActivity.class.getName(), intent.getComponent().getClassName());
        // Drops activities queued by the launcher start in setUp before the gate runs.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(PermissionGateActivity.class, intent).setup().get();
    }

    @Test
    public void withBothPermissionsTheGateOpensTheArPlayer() {
        // Granted before the gate is built, because the gate checks them while it is being set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionGateActivity gate = openArLink();
        assertEquals(UnityDispatcherActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesTheGateAfterItsNotice() {
        PermissionGateActivity gate = openArLink();
        // Without permissions the gate requests them with code 1, which the result call below has
        // to match.
        assertEquals(1, shadowOf(gate).getLastRequestedPermission().requestCode);
        // Camera is granted and storage denied; a single denial is enough to send the gate to its
        // notice.
        gate.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the notice's positive button is what finishes the gate; the idle runs the work
        // it posts.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
        // Drains every started activity; none may be the AR player, and intents without a
        // component pass.
        for (Intent started; (started = shadowOf(gate).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !UnityDispatcherActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    private List<LocalServer.Request> events() {
        return server.requests().stream().filter(r -> r.path.equals("/belravel/analytics/event")).collect(Collectors.toList());
    }

    /** The events of the AR scene (the launcher's own page views are left out). */
    private List<LocalServer.Request> arEvents() {
        // scene2 matches the page view start and the action; the end is matched by its type_minor
        // instead.
        return events().stream().filter(r -> r.query.contains("scene2") || r.query.contains("type_minor=END")).collect(Collectors.toList());
    }

    @Test
    public void theServiceNamedToTheArPlayerRelaysItsPageViewsAndActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving a scene link, even without launching it, writes the service class name under
        // unity_analytics_package in the app's .v2.playerprefs preferences.
        YCUrlResolver.get().resolveUrl("yc://feature/YC_UNITY?scene_id=1", app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        String named = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .getString("unity_analytics_package", null);
        assertEquals(ARNativeAnalyticsService.class.getName(), named);

        // The relayed events carry an open session. endSession in finally closes it even when an
        // assertion fails, so the static manager has no open session in the next test.
        AnalyticsManager.init(app);
        AnalyticsManager.startSession();
        try {
            ARNativeAnalyticsService service = Robolectric.setupService(ARNativeAnalyticsService.class);
            // Start ids 1, 2 and 3 follow the call order.
            service.onStartCommand(ARNativeAnalyticsService.getIntentForStartPageView(app, "AR", "scene2"), 0, 1);
            // The end intent is built without a key, so ending relies on the key that the start
            // stored here.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString(ARNativeAnalyticsService.KEY_KEY, null) != null);
            service.onStartCommand(ARNativeAnalyticsService.getIntentForTrackCustomWithResource(app, "EVENT", "AR|tap", "AR", "scene2"), 0, 2);
            service.onStartCommand(ARNativeAnalyticsService.getIntentForEndPageView(app), 0, 3);
            // Polls the server for up to 15 seconds without idling the looper; a timeout shows up
            // as the size assertion failing.
            long deadline = System.currentTimeMillis() + 15_000;
            while (arEvents().size() < 3 && System.currentTimeMillis() < deadline) Thread.sleep(20);

            List<LocalServer.Request> relayed = arEvents();
            assertEquals(3, relayed.size());
            assertTrue(relayed.get(0).query, relayed.get(0).query.contains("res_minor=scene2"));
            // The recorded query is matched with the pipe in AR|tap exactly as it was passed in.
            assertTrue(relayed.get(1).query, relayed.get(1).query.contains("type_minor=AR|tap") && relayed.get(1).query.contains("res_major=AR"));
            assertTrue(relayed.get(2).query.contains("type_minor=END"));
        } finally {
            AnalyticsManager.endSession();
        }
    }
}
