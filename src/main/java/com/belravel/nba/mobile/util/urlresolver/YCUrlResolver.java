package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AmexLoyaltyResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AppetizeSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventDetailResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExperienceSSOResolver;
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
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyLandingPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyUserHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MenuOpenActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MultiTypeMediaItemResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NewsResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's url resolver: a "yc://feature/NAME?..." url goes to the feature resolver registered
 * for NAME, a "yc://action/NAME?..." url to the action resolver; a web url opens the web screen.
 * The resolver's intent is then launched as the LaunchType says.
 */
public class YCUrlResolver extends URLResolver {

    private static YCUrlResolver instance;

    private final Class homeActivityClass;
    private final Class boxScoreActivityClass;
    private final Map<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    private final Map<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();

    private YCUrlResolver(Class homeActivityClass, Class boxScoreActivityClass) {
        this.homeActivityClass = homeActivityClass;
        this.boxScoreActivityClass = boxScoreActivityClass;
    }

    public static void init(Class homeActivityClass, Class boxScoreActivityClass) {
        instance = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
        instance.addFeatureResolver(new AmexLoyaltyResolver());
        instance.addFeatureResolver(new AppetizeSSOResolver());
        instance.addFeatureResolver(new AuthGateFeatureResolver());
        instance.addFeatureResolver(new CardHomeResolver());
        instance.addFeatureResolver(new CardsTabsResolver());
        instance.addFeatureResolver(new DraftResolver());
        instance.addFeatureResolver(new EventDetailResolver());
        instance.addFeatureResolver(new ExperienceSSOResolver());
        instance.addFeatureResolver(new ExternalAppResolver());
        instance.addFeatureResolver(new ExternalWebFeatureResolver());
        instance.addFeatureResolver(new FeedbackResolver());
        instance.addFeatureResolver(new GalleryResolver());
        instance.addFeatureResolver(new GameStatsBoxScoreResolver());
        instance.addFeatureResolver(new GameStatsCommentaryResolver());
        instance.addFeatureResolver(new GameStatsFormationResolver());
        instance.addFeatureResolver(new HomeResolver());
        instance.addFeatureResolver(new InternalBrowserResolver());
        instance.addFeatureResolver(new LiveMediaResolver());
        instance.addFeatureResolver(new LoyaltyLandingPageResolver());
        instance.addFeatureResolver(new LoyaltyUserHubResolver());
        instance.addFeatureResolver(new MediaResolver());
        instance.addFeatureResolver(new MultiTypeMediaItemResolver());
        instance.addFeatureResolver(new NewsResolver());
        instance.addActionResolver(new AuthGateActionResolver());
        instance.addActionResolver(new ExternalUrlActionResolver());
        instance.addActionResolver(new MenuOpenActionResolver());
    }

    public static YCUrlResolver get() {
        return instance;
    }

    public Class getHomeActivityClass() {
        return homeActivityClass;
    }

    public Class getBoxScoreActivityClass() {
        return boxScoreActivityClass;
    }

    /** Registers the resolver for each of its features that has none yet. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        add(featureResolvers, resolver, false);
    }

    /** Registers the resolver for each of its features, replacing any earlier one. */
    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        add(featureResolvers, resolver, true);
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        add(actionResolvers, resolver, false);
    }

    public void addorOverrideActionResolver(AbstractYcUrlResolver resolver) {
        add(actionResolvers, resolver, true);
    }

    private static void add(Map<String, AbstractYcUrlResolver> map, AbstractYcUrlResolver resolver, boolean override) {
        for (String feature : resolver.getFeatures()) {
            String key = feature.toUpperCase(Locale.US);
            if (override || !map.containsKey(key)) {
                map.put(key, resolver);
            }
        }
    }

    /** The resolver for a yc url, or null when the url is no yc link or nothing is registered. */
    private AbstractYcUrlResolver resolverFor(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        if (!"yc".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getPathSegments().isEmpty()) {
            return null;
        }
        String name = uri.getPathSegments().get(0).toUpperCase(Locale.US);
        String kind = uri.getHost().toLowerCase(Locale.US);
        if ("action".equals(kind)) {
            return actionResolvers.get(name);
        }
        return featureResolvers.get(name);
    }

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    public Intent resolveUrl(YCUrl url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    public Intent resolveUrl(String url, Context context, LaunchType launchType) {
        if (url == null) {
            return null;
        }
        return resolveUrl(new YCUrl(url), context, launchType);
    }

    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        Intent intent = intentForUrl(url, context, launchType);
        launch(intent, context, launchType);
        return intent;
    }

    @Override
    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        if (url == null) {
            return null;
        }
        return intentForUrl(new YCUrl(url), context, launchType);
    }

    public Intent intentForUrl(YCUrl url, Context context, LaunchType launchType) {
        if (url == null) {
            return null;
        }
        String urlString = url.toStringUrl();
        AbstractYcUrlResolver resolver = resolverFor(urlString);
        if (resolver != null) {
            return resolver.resolve(url, context);
        }
        if (urlString != null && (urlString.startsWith("http://") || urlString.startsWith("https://"))) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(WebActivity.EXTRA_URL, urlString);
            return intent;
        }
        DLog.v("No resolver for url " + urlString);
        return null;
    }

    /** The fragment that the feature's resolver gives for the url, or null. */
    public Fragment resolveUrlFragment(YCUrl url, Context context) {
        AbstractYcUrlResolver resolver = resolverFor(url.toStringUrl());
        return resolver != null ? resolver.resolveFragment(url, context) : null;
    }

    private static void launch(Intent intent, Context context, LaunchType launchType) {
        if (intent == null || launchType == LaunchType.DO_NOT_LAUNCH) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (launchType == LaunchType.REPLACE_TOP && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
