/*
 * Checks WebActivity against a LocalServer. A WEBSITE link, resolved through YCUrlResolver without
 * launching, loads its decoded url in the WebView. INTERNAL_BROWSER and CHROME links resolved from
 * that screen return null and start a VIEW intent. The second test takes the JavaScript interface
 * registered as YinzNativeApplication and calls onPageStarted by hand to change the page the view
 * is on. Each test starts and stops its own server in try/finally, and waitFor comes from
 * SignInTest in the accounts package.
 */
package com.belravel.nba.mobile.web;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void websiteLinkLoadsItsPageAndAnInternalBrowserLinkOpensACustomTab() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            Intent intent = YCUrlResolver.get().resolveUrl(
                    new YCUrl("yc://feature/WEBSITE?url=http%3A%2F%2Flocalhost%3A8089%2Fbelravel%2Fclub%2Fabout.html&title=About"),
                    RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            WebView view = web.findViewById(R.id.web_activity_web);
            // The shadow records the last loadUrl call; it stays null until the screen loads, so
            // the wait covers an asynchronous load.
            waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
            // The url arrives percent-encoded in the link and is compared here in its decoded
            // form.
            assertEquals("http://localhost:8089/belravel/club/about.html", shadowOf(view).getLastLoadedUrl());

            // From the page, an internal browser link is launched at once as a tinted custom tab.
            assertNull(YCUrlResolver.get().resolveUrl(
                    new YCUrl("yc://feature/INTERNAL_BROWSER?url=http%3A%2F%2Flocalhost%3A8089%2Fbelravel%2Fshop&majorResource=shop"), web));
            // Called with only the activity, resolveUrl starts the tab itself and returns null, so
            // the intent is read from the shadow's list of started activities.
            Intent tab = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals("http://localhost:8089/belravel/shop", tab.getDataString());
            // The session extra is what the Custom Tabs protocol uses to mark an intent as a
            // custom tab rather than a plain browser view.
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
            // One without an analytics resource opens too.
            assertNull(YCUrlResolver.get().resolveUrl(
                    new YCUrl("yc://feature/CHROME?url=http%3A%2F%2Flocalhost%3A8089%2Fbelravel%2Fshop"), web));
            // getNextStartedActivity removes what it returns, so this is the CHROME link's intent,
            // not the one checked above.
            assertEquals("http://localhost:8089/belravel/shop", shadowOf(web).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theNativeBridgeAnswersOnlyPagesOfTheSiteTheScreenOpened() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            Intent intent = YCUrlResolver.get().resolveUrl(
                    new YCUrl("yc://feature/WEBSITE?url=http%3A%2F%2Flocalhost%3A8089%2Fbelravel%2Fclub%2Fabout.html&title=About"),
                    RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            WebView view = web.findViewById(R.id.web_activity_web);
            waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
            // The bridge is fetched under the name the page's script uses, and the cast lets the
            // test call its methods the way the page would.
            WebActivity.WebInterface bridge = (WebActivity.WebInterface) shadowOf(view).getJavascriptInterface("YinzNativeApplication");
            String redirects = "{\"yinz://club/shop\":\"http://localhost:8089/belravel/shop\"}";

            // A link on the club's page led to another site, whose page loads in the same view.
            shadowOf(view).getWebViewClient().onPageStarted(view, "http://www.example.org/news.html", null);
            bridge.ycGetDeviceID();
            bridge.getRedirectData(redirects);
            // On the other site, neither call reaches the view or the activity: no javascript: url
            // is loaded and redirectUrls stays null.
            assertFalse(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
            assertNull(web.redirectUrls);

            // Back on the club's page, the bridge answers.
            shadowOf(view).getWebViewClient().onPageStarted(view, "http://localhost:8089/belravel/club/about.html", null);
            bridge.ycGetDeviceID();
            bridge.getRedirectData(redirects);
            // ycGetDeviceID answers by loading a javascript: url that calls ycSetDeviceID in the
            // page.
            assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:ycSetDeviceID("));
            // getRedirectData stores the JSON object as a map in redirectUrls, keyed by the app
            // link.
            assertEquals("http://localhost:8089/belravel/shop", web.redirectUrls.get("yinz://club/shop"));
        } finally {
            server.stop();
        }
    }
}
