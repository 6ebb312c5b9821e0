/*
 * Checks that the consents and guest id obtained at app start are reused when the subscription
 * centre's consents are accepted. The class clears the static manager fields and starts a local
 * HTTP server from test resources before the app starts. The test waits for the start's requests
 * to fill those fields, opens the subscription centre from its deep link and accepts. It then
 * checks the device-profile update and the DSP status request the server recorded. The server and
 * the static consent and config state are reset once after the class.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.subscriptioncenter.LFPSubscriptionCenterActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The app's start obtains the device token, consents and DSP guest id; the subscription centre's consents reach the device profile and the DSP service. */
@RunWith(RobolectricTestRunner.class)
public class ConsentUploadTest {
    private static LocalServer server;

    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // Clearing these statics means any values seen later can only have come from requests made
        // to this server.
        GDPRManager.ycDeviceToken = null;
        GDPRManager.setDeviceConsentOptins(null);
        DSPManager.dspGuestID = null;
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.setDeviceConsentOptins(null);
    }

    @Test
    public void subscriptionCentreConsentsAreUploadedWithTheDeviceTokenTheStartObtained() throws Exception {
        // waitFor gives up silently after its timeout, so the assertions that follow are what fail
        // if the start never filled these fields.
        waitFor(() -> GDPRManager.getDeviceConsentOptins() != null && DSPManager.dspGuestID != null);
        assertEquals("D-77", GDPRManager.ycDeviceToken);

        // DO_NOT_LAUNCH makes the resolver return the intent without starting it, so Robolectric
        // can build the activity itself.
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/SUBSCRIPTION_CENTER", RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        Activity centre = Robolectric.buildActivity(LFPSubscriptionCenterActivity.class, intent).setup().get();
        RecyclerView consents = centre.findViewById(R.id.subscription_center_consents_list);
        // The list is filled asynchronously; waiting for exactly two items means both consents
        // from the served config are shown before accepting.
        waitFor(() -> consents.getAdapter() != null && consents.getAdapter().getItemCount() == 2);
        centre.findViewById(R.id.subscription_center_accept_button).performClick();
        // The upload is asynchronous, so the test polls the recorded requests before picking the
        // first POST to the device's DEFAULT segment.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("/segments/DEFAULT")));
        LocalServer.Request update = server.requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.endsWith("/segments/DEFAULT")).findFirst().get();
        // The body is passed as the assertion message, so a failure prints what was actually sent.
        assertTrue(update.body, update.body.contains("<Key>LegalNews</Key>") && update.body.contains("2020-05-01"));
        // The same consents go to the DSP service for the guest id the start registered (a null id stops the request).
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/dsp/consents/status")));
        // Repeated as an assertion because the waitFor above does not fail on timeout.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/dsp/consents/status")));
        assertEquals("G-42", DSPManager.dspGuestID);
        // The token header shows the update was signed with the token obtained at start.
        assertEquals("D-77", update.headers.getFirst("X-BelraVel-Device-Token"));
    }
}
