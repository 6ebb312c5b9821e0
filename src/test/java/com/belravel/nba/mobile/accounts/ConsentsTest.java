/*
 * Calls the consent managers directly against a local server started once for the class. It
 * fetches the device token, accepts GDPR opt-ins and checks the POST to the device profile. It
 * then waits for the guest id registered at app start, accepts the DSP policy and checks the
 * policy-accept request. The static advertising id is set only for the test's duration.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.KeyValuePair;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import localserver.LocalServer;

/** GDPR consents kept in the device's profile, and DSP consents sent for the device's guest id. */
@RunWith(RobolectricTestRunner.class)
public class ConsentsTest {

    private static LocalServer server;

    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // Cleared so that the later wait only passes once the app start has registered a guest id
        // with this server.
        DSPManager.dspGuestID = null;
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void gdprConsentsGoToTheDeviceProfileAndDspConsentsToThePolicyService() throws Exception {
        // The finally block resets the static advertising id even when an assertion fails, so
        // other tests see null.
        try {
            AnalyticsManager.advertisingId = "ad-1";
            // toBlocking().first() blocks until the observable emits; the emitted value is null,
            // while the token itself is stored in ycDeviceToken.
            assertNull(GDPRManager.getDeviceTokenObservable().toBlocking().first());
            assertEquals("D-77", GDPRManager.ycDeviceToken);

            ArrayList<KeyValuePair> optIns = new ArrayList<>();
            optIns.add(new KeyValuePair<>("marketing", "true"));
            // The version "3" and the timestamp are passed through to the profile update; the
            // timestamp is checked in its body below.
            GDPRManager.acceptConsents(optIns, "3", "2024-08-01T10:00:00Z");
            waitFor(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("/segments/DEFAULT")));
            LocalServer.Request update = server.requests().stream()
                    .filter(r -> r.method.equals("POST") && r.path.endsWith("/segments/DEFAULT")).findFirst().get();
            // The update must carry both the legal_version field and the exact acceptance
            // timestamp given above.
            assertTrue(update.body, update.body.contains("legal_version") && update.body.contains("2024-08-01T10:00:00Z"));

            // The guest id is the one the app's start registered.
            waitFor(() -> DSPManager.dspGuestID != null);
            assertEquals("G-42", DSPManager.dspGuestID);
            // The same opt-in list is sent to the policy service, which is why the accept body
            // must contain "marketing".
            DSPManager.acceptPolicy(optIns);
            waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/dsp/policies/accept")));
            LocalServer.Request accept = server.requests().stream().filter(r -> r.path.endsWith("/dsp/policies/accept")).findFirst().get();
            assertTrue(accept.body, accept.body.contains("marketing"));
        } finally {
            AnalyticsManager.advertisingId = null;
        }
    }
}
