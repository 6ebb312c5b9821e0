package com.belravel.nba.mobile.home;

import static com.belravel.nba.mobile.home.HomeCardsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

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
public class CardsTabsTest {

    @Test
    public void cardsTabsScreenHandsItsUrlParametersToItsTabsAndShowsTheListAboveThem() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // The path, title and team parameters are all passed on by the screen: team reaches
            // each tab's requests.
            YCUrl url = new YCUrl("yc://feature/CARDS_TABS?path=club&title=Club&team=spurs");
            CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class,
                    YCUrlResolver.get().resolveUrl(url, RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
            ViewPager pager = screen.findViewById(R.id.view_pager);
            // The pager's adapter is set only after the screen's feed loads, so the test polls for
            // it.
            waitFor(() -> pager.getAdapter() != null);
            assertEquals("Squad", pager.getAdapter().getPageTitle(0).toString());
            assertEquals("About", pager.getAdapter().getPageTitle(1).toString());
            // The default tab is the web page, whose own team parameter gives way to the screen's
            // and whose other parameters stay.
            assertEquals(1, pager.getCurrentItem());
            // The web view is created and loads its page later, so the test polls for both the
            // view and a loaded URL.
            waitFor(() -> screen.findViewById(R.id.web_view) != null
                    && shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
            // In this URL team=spurs comes from the screen, and lang=en is the page's own
            // parameter, which is kept.
            assertEquals("http://localhost:8089/belravel/club/about.html?team=spurs&lang=en",
                    shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

            // The list above the tabs, and the Squad tab's feed with its action's and the screen's parameters.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.above_waistband_container).getVisibility());
            // The list above the tabs loads its own feed, whose request path ends in
            // /cards/clubheader.
            waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/cards/clubheader")));
            // Selecting the Squad tab is what brings its feed request, so the test waits for that
            // request only after the switch.
            pager.setCurrentItem(0);
            waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/cards/squad")));
            // get() cannot fail here because the poll above has already seen a matching request.
            LocalServer.Request squad = server.requests().stream().filter(r -> r.path.endsWith("/cards/squad")).findFirst().get();
            // The query is the assertion message, so a failure shows what was actually sent.
            assertTrue(squad.query, squad.query.contains("season=2024"));
            assertTrue(squad.query, squad.query.contains("team=spurs"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cardsTabsScreenOpensFromAUrlWithoutAPath() {
        // With no path parameter nothing is loaded, so no server is started and only the title is
        // checked.
        YCUrl url = new YCUrl("yc://feature/CARDS_TABS?title=Club");
        CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class,
                YCUrlResolver.get().resolveUrl(url, RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
        assertEquals("Club", screen.getTitle().toString());
    }
}
