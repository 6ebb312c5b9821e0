/*
 * Builds the app's single URLResolver, registering each feature and action resolver once in init,
 * and keeps the home and box score activity classes for resolvers to fetch through get(). WEBSITE
 * feature links and bare web links both build their intent in webIntent, so both reach WebActivity
 * with the same extras; only the WEBSITE path can carry a title.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.onboarding.resolvers.LFPFavPlayerResolver;
import com.belravel.lfp.onboarding.resolvers.LFPOnboardingNotificationsResolver;
import com.belravel.lfp.onboarding.resolvers.LFPSubscriptionCenterResolver;
import com.belravel.lfp.onboarding.resolvers.TermsConditionsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AmexLoyaltyResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AppetizeSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExperienceSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyLandingPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyUserHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventDetailResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalUrlActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalWebFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FeedbackResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GalleryResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsBoxScoreResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsCommentaryResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsFormationResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.HomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InternalBrowserResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveMediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MenuOpenActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MultiTypeMediaItemResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NewsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SSOLandingResolver;
import com.belravel.nba.mobile.web.WebActivity;


/**
 * The app's url resolver: registers the app's feature and action resolvers with the shared
 * URLResolver, which sends "yc://feature/NAME?..." and "yc://action/NAME?..." links to them. A
 * WEBSITE link or a plain web link opens the web screen. The integration's own resolvers (Kaltura,
 * message centre, scores, AR, LFP player) are added by the application and IntegrationInitializer.
 */
public class YCUrlResolver extends URLResolver {

    /**
     * Null until init runs; after that it is whatever the most recent init built.
     */
    private static YCUrlResolver instance;

    /**
     * Stored as passed; nothing here checks that these classes are activities.
     */
    private final Class homeActivityClass;
    private final Class boxScoreActivityClass;

    /**
     * Private, so the only instance is the one that init creates.
     */
    private YCUrlResolver(Class homeActivityClass, Class boxScoreActivityClass) {
        this.homeActivityClass = homeActivityClass;
        this.boxScoreActivityClass = boxScoreActivityClass;
    }

    /**
     * Each call builds a new resolver and registers every resolver on it again, so references
     * taken from get() earlier keep the old instance.
     */
    public static void init(Class homeActivityClass, Class boxScoreActivityClass) {
        instance = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
        // WebsiteResolver is the nested class below; the others come from the app's resolvers
        // package and the lfp onboarding package.
        instance.addFeatureResolver(new WebsiteResolver());
        instance.addFeatureResolver(new ExternalWebFeatureResolver());
        instance.addFeatureResolver(new FeedbackResolver());
        instance.addFeatureResolver(new HomeResolver());
        instance.addFeatureResolver(new InternalBrowserResolver());
        instance.addFeatureResolver(new DraftResolver());
        instance.addFeatureResolver(new EventDetailResolver());
        instance.addFeatureResolver(new ExternalAppResolver());
        instance.addFeatureResolver(new GalleryResolver());
        instance.addFeatureResolver(new NewsResolver());
        instance.addFeatureResolver(new MultiTypeMediaItemResolver());
        // Three of the registrations here are action resolvers (external url, menu open and auth
        // gate), added with addActionResolver; the rest answer feature links.
        instance.addActionResolver(new ExternalUrlActionResolver());
        instance.addActionResolver(new MenuOpenActionResolver());
        instance.addFeatureResolver(new TermsConditionsResolver());
        instance.addFeatureResolver(new AuthGateFeatureResolver());
        instance.addActionResolver(new AuthGateActionResolver());
        instance.addFeatureResolver(new LoyaltyUserHubResolver());
        instance.addFeatureResolver(new LoyaltyLandingPageResolver());
        instance.addFeatureResolver(new AmexLoyaltyResolver());
        instance.addFeatureResolver(new AppetizeSSOResolver());
        instance.addFeatureResolver(new ExperienceSSOResolver());
        instance.addFeatureResolver(new CardHomeResolver());
        instance.addFeatureResolver(new CardsTabsResolver());
        instance.addFeatureResolver(new SSOLandingResolver());
        instance.addFeatureResolver(new GameStatsBoxScoreResolver());
        instance.addFeatureResolver(new GameStatsCommentaryResolver());
        instance.addFeatureResolver(new GameStatsFormationResolver());
        instance.addFeatureResolver(new MediaResolver());
        instance.addFeatureResolver(new LiveMediaResolver());
        instance.addFeatureResolver(new LFPFavPlayerResolver());
        instance.addFeatureResolver(new LFPOnboardingNotificationsResolver());
        instance.addFeatureResolver(new LFPSubscriptionCenterResolver());
    }

    /**
     * Returns null if init has not run yet, so callers depend on the application calling init
     * first.
     */
    public static YCUrlResolver get() {
        return instance;
    }

    public Class getHomeActivityClass() {
        return homeActivityClass;
    }

    public Class getBoxScoreActivityClass() {
        return boxScoreActivityClass;
    }

    /** The fragment that the feature's resolver gives for the link, or null. */
    public Fragment resolveUrlFragment(YCUrl url, Context context) {
        // Public entry to the inherited fragmentForUrl.
        return fragmentForUrl(url, context);
    }

    /** A web link opens in the app's web screen. */
    @Override
    protected Intent intentForExternalUrl(String url, Context context) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // A bare web link carries no title, so the title extra is null.
            return webIntent(context, url, null);
        }
        return super.intentForExternalUrl(url, context);
    }

    private static Intent webIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        // The extra keys are plain strings, and both web paths come through here, so they always
        // match each other.
        intent.putExtra("Web activity extra url", url);
        intent.putExtra("Web activity extra title", title);
        return intent;
    }

    /** yc://feature/WEBSITE?url=...&title=...: the page in the web screen. */
    static class WebsiteResolver extends AbstractYcUrlResolver {
        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            // parseYCUrl fills the inherited url and title fields from the link. A link with no
            // url gives null instead of a web screen.
            parseYCUrl(ycUrl);
            return url == null ? null : webIntent(context, url, title);
        }

        @Override
        public String[] getFeatures() {
            return new String[]{"WEBSITE"};
        }
    }
}
