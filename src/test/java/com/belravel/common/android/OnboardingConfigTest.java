/*
 * Robolectric tests of both onboarding loaders against the LocalServer. LegacyOnboardingConfig is
 * given a filter on page action types and a factory for page actions. ModernOnboardingManager is
 * published through a LiveData. Both load asynchronously, so the tests wait for isLoaded or for a
 * new LiveData value before reading pages. Each test then marks pages or a version as viewed and
 * checks that less is shown afterwards.
 */
package com.belravel.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.onboarding.modern.Page;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnboardingConfigTest {

    private LocalServer server;
    private Context context;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        context = RuntimeEnvironment.getApplication();
        // Read from resources once per test and passed to both loaders.
        baseUrl = context.getString(R.string.config_base_url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Initialises the config singleton and waits until it has loaded. One test calls it twice, so
     * each call has to start a fresh load that picks up pages already marked viewed.
     */
    private LegacyOnboardingConfig load(ArrayList<String> ran) throws InterruptedException {
        // Push is already on, so its page is left out; each page's action records itself.
        LegacyOnboardingConfig.init(context, true, baseUrl,
                action -> action == OnboardingPage.PageActionType.PUSH,
                (page, activity) -> (OnboardingPageAction) callback -> {
                    // Records the page id before calling back, so the test can check both that the
                    // action ran and that it advanced the flow.
                    ran.add(page.id);
                    callback.call();
                });
        // This is the instance init just set up; Wait.until polls its isLoaded.
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        Wait.until(config::isLoaded);
        return config;
    }

    @Test
    public void legacyPagesShowTheirActionsRunAndViewedPagesStayHidden() throws Exception {
        ArrayList<String> ran = new ArrayList<>();
        LegacyOnboardingConfig config = load(ran);
        // Two pages remain once the PUSH page is filtered out.
        assertEquals(2, config.getNumberOfPages());
        OnboardingPage first = config.getPage(0);
        assertEquals("Welcome", first.title);
        assertEquals(OnboardingPage.PageActionType.NEXT_PAGE, first.action);

        boolean[] advanced = {false};
        // A null activity is enough because the test's factory ignores it; the callback sets
        // advanced[0].
        config.getPageActionFactory().create(first, null).call(() -> advanced[0] = true);
        assertEquals("welcome", ran.get(0));
        assertTrue(advanced[0]);

        // Marks "welcome" as viewed, so the reload below leaves it out and only "terms" remains.
        config.viewedPage(context, first.id);
        LegacyOnboardingConfig again = load(ran);
        assertEquals(1, again.getNumberOfPages());
        assertEquals("terms", again.getPage(0).id);
    }

    @Test
    public void modernFlowLoadsFromTheBaseUrlUntilItsVersionIsViewed() throws Exception {
        ModernOnboardingManager earlier = ModernOnboardingManager.getInstance().getValue(); // an earlier app's flow
        ModernOnboardingManager.init(context, baseUrl);
        // Waits for a different instance, not just any value, because a value left by an earlier
        // test may already be set.
        Wait.until(() -> ModernOnboardingManager.getInstance().getValue() != earlier);
        ModernOnboardingManager manager = ModernOnboardingManager.getInstance().getValue();

        assertEquals(2, manager.getTotalPages());
        Page first = manager.getFirstPage();
        assertEquals("DETAILPAGE", first.getPageType());
        assertEquals("LOCATION", first.getButtons().get(0).getActions().get(0).get("action"));
        // Following the first button's target page id leads to the page numbered 2.
        Page next = manager.getPage(first.getButtons().get(0).getTargetPageId());
        assertEquals(2, manager.getPageNumberForPage(next));
        assertEquals("#FFFFFF", manager.getStyleForPage(first).getTextColor());

        // Pages count as still to show until viewedVersion records the flow's version; after that,
        // none do.
        assertTrue(manager.hasOnBoardingPagesToShow());
        manager.viewedVersion(context);
        assertFalse(manager.hasOnBoardingPagesToShow());
    }
}
