/*
 * Resolves loyalty links through YCUrlResolver without launching anything and inspects the
 * returned intents. Signed out, both loyalty links lead to the SSO landing screen for the LOYALTY
 * feature, carrying either the link's own label or the default one. Signed in, the landing link
 * opens a web screen that loads the local loyalty page with the user's ticket header. Each test
 * gets its own local server.
 */
package com.belravel.nba.mobile.rewards;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.SSOLandingActivity;
import com.belravel.nba.mobile.accounts.SignInTest;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The loyalty links: the sign-in landing page first, then the loyalty pages with the user's ticket. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyResolversTest {

    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * DO_NOT_LAUNCH makes the resolver return the intent it would start instead of starting it, so
     * the test can read its target and extras.
     */
    private Intent resolve(String url) {
        return YCUrlResolver.get().resolveUrl(new YCUrl(url), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    @Test
    public void signedOutLoyaltyLinksOpenTheLoyaltySignInLandingPage() throws Exception {
        SignInTest.loadSignInConfig(app);
        // The plain and the labelled link must both land on the same feature id.
        for (String url : new String[]{"yc://feature/LOYALTY", "yc://feature/AMEX_LOYALTY_PAGE?linkLabel=Rewards"}) {
            Intent landing = resolve(url);
            assertEquals(SSOLandingActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals("LOYALTY", landing.getStringExtra("sso feature id"));
        }
        // The linkLabel query value becomes the button label; without it, the landing gets the
        // default label.
        assertEquals("Rewards", resolve("yc://feature/AMEX_LOYALTY_PAGE?linkLabel=Rewards").getStringExtra("Extra default button link label"));
        assertEquals("GO TO HUB", resolve("yc://feature/LOYALTY").getStringExtra("Extra default button link label"));
    }

    @Test
    public void signedInUserGetsTheLoyaltyLandingPageWithTheirTicket() throws Exception {
        SignInTest.signInThroughTheApi(app);
        Intent intent = resolve("yc://feature/LOYALTY_LAND");
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_activity_web);
        // The web view loads after setup, so the test waits until a URL has been loaded before
        // reading it.
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals("http://localhost:8089/belravel/loyalty/landing", shadowOf(view).getLastLoadedUrl());
        // The ticket header must carry the value left by the API sign-in above.
        assertEquals("T-2f9c", shadowOf(view).getLastAdditionalHttpHeaders().get("X-BelraVel-Ticket"));
    }
}
