/*
 * Signs a user in through the API against the local server and opens the season ticket barcode
 * screen. It waits for the barcode image to be visible with a drawable, then checks that the
 * screen's request to the barcode endpoint asked for a height of 300. The server is stopped in the
 * finally block, so a failed assertion does not leave it running.
 */
package com.belravel.nba.mobile.tickets.hub;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.belravel.nba.mobile.accounts.SignInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class STHBarcodeActivityTest {

    @Test
    public void signedInSeasonTicketHolderSeesTheBarcodeFromTheSignOnServer() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            SignInTest.signInThroughTheApi(RuntimeEnvironment.getApplication());
            STHBarcodeActivity screen = Robolectric.buildActivity(STHBarcodeActivity.class).setup().get();
            ImageView barcode = screen.findViewById(R.id.barcode);
            waitFor(() -> barcode.getVisibility() == View.VISIBLE && barcode.getDrawable() != null);
            assertEquals(View.VISIBLE, barcode.getVisibility());
            // findFirst().get() throws if no barcode request was logged, failing the test at this
            // point.
            LocalServer.Request request = server.requests().stream()
                    .filter(r -> r.path.endsWith("/sso/tickets/barcode")).findFirst().get();
            // The query is passed as the failure message so a mismatch shows what was sent.
            assertTrue(request.query, request.query.contains("height=300"));
        } finally {
            server.stop();
        }
    }
}
