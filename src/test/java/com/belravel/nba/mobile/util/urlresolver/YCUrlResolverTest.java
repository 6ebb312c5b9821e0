package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.airship.AirshipMessageCenterActivity;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AirShipMessageCenterResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        YCUrlResolver.init(FeedbackActivity.class, null);
        YCUrlResolver.get().addOrOverrideFeatureResolver(new AirShipMessageCenterResolver());
    }

    private Intent resolve(String url) {
        return YCUrlResolver.get().resolveUrl(url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    @Test
    public void eachRegisteredFeatureOpensItsScreen() {
        assertEquals(FeedbackActivity.class.getName(), resolve("yc://feature/FEEDBACK?defaultType=Bug").getComponent().getClassName());
        assertEquals("Bug", resolve("yc://feature/FEEDBACK?defaultType=Bug").getStringExtra("feedback type"));
        assertEquals(AirshipMessageCenterActivity.class.getName(), resolve("yc://feature/message_center").getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), resolve("yc://feature/HOME").getComponent().getClassName());
        assertEquals("com.belravel.nba.mobile.draft.results.DraftResultsActivity", resolve("yc://feature/DRAFT_LIST").getComponent().getClassName());
        assertEquals("com.belravel.nba.mobile.calendar.events.EventDetailActivity", resolve("yc://feature/EVENT_DETAIL?id=E1").getComponent().getClassName());
        Intent website = resolve("yc://feature/WEBSITE?url=http://localhost:8089/belravel/page.html&title=Page");
        assertEquals("com.belravel.nba.mobile.web.WebActivity", website.getComponent().getClassName());
        assertEquals("Page", website.getStringExtra("Web activity extra title"));
        // No browser is installed here, so the external link has nothing to open.
        assertNull(resolve("yc://feature/EXTERNAL?url=http://localhost:8089/belravel/"));
    }

    @Test
    public void webLinksOpenTheWebScreenAndUnknownFeaturesNothing() {
        assertEquals("http://localhost:8089/belravel/a.html",
                resolve("http://localhost:8089/belravel/a.html").getStringExtra("Web activity extra url"));
        assertNull(resolve("yc://feature/NOT_A_FEATURE"));
        assertNull(resolve("yc://action/FEEDBACK"));
    }
}
