/*
 * Maps YC links to resolvers kept in three tables keyed by upper-cased feature name. Action links
 * use the action table, other YC links use the feature table, and the integration table is
 * consulted only when a feature resolver answers with the defer action. Every resolveUrl and
 * intentForUrl overload ends in resolveUrl(YCUrl, Context, LaunchType), which builds the intent
 * and then hands it to launch.
 */
package com.belravel.common.integration.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;

import java.util.HashMap;
import java.util.Locale;

/**
 * Opens links: a YC link goes to the resolver registered for its feature (or action); any other
 * link opens in a browser. The launch type says whether the screen is started on top, replaces
 * the top screen, or is only handed back.
 */
public class URLResolver {

    public enum LaunchType { PUSH_TOP, REPLACE_TOP, DO_NOT_LAUNCH }

    protected final HashMap<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    protected final HashMap<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();
    protected final HashMap<String, AbstractYcUrlResolver> integrationResolvers = new HashMap<>();

    private static String key(String name) {
        // Locale.US keeps upper-casing the same on every device locale, so "news" and "News" both
        // land on the key NEWS.
        return name.toUpperCase(Locale.US);
    }

    /** Registers the resolver for its features, keeping any resolver registered before. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String f : resolver.getFeatures()) {
            if (!featureResolvers.containsKey(key(f))) featureResolvers.put(key(f), resolver);
        }
    }

    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        // Unlike addFeatureResolver, a later resolver replaces an earlier one for each feature it
        // lists.
        for (String f : resolver.getFeatures()) featureResolvers.put(key(f), resolver);
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        for (String f : resolver.getFeatures()) {
            // The first registration wins, as it does for features.
            if (!actionResolvers.containsKey(key(f))) actionResolvers.put(key(f), resolver);
        }
    }

    public void addorOverrideActionResolver(AbstractYcUrlResolver resolver) {
        for (String f : resolver.getFeatures()) actionResolvers.put(key(f), resolver);
    }

    /** Registers an integration's resolver, which opens its features' links once the app's resolver defers to it. */
    public void addIntegrationResolver(AbstractYcUrlResolver resolver) {
        // Always replaces any earlier integration resolver for the same feature.
        for (String f : resolver.getFeatures()) integrationResolvers.put(key(f), resolver);
    }

    public AbstractYcUrlResolver getResolver(YCUrl url) {
        if (url == null || !url.isYCLink()) return null;
        // Null for a null or non-YC link, and for a name no resolver was registered under.
        return url.isAction() ? actionResolvers.get(key(url.getName())) : featureResolvers.get(key(url.getName()));
    }

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    public Intent resolveUrl(String url, Context context, LaunchType launchType) {
        return intentForUrl(url, context, launchType);
    }

    public Intent resolveUrl(YCUrl url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    /** Resolves the link and launches it as the launch type says; returns its intent, or null. */
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        if (url == null) return null;
        Intent intent;
        if (url.isYCLink()) {
            AbstractYcUrlResolver resolver = getResolver(url);
            if (resolver == null) {
                DLog.v("No resolver for " + url);
                return null;
            }
            intent = resolver.resolve(url, context);
            // The defer action swaps in the integration resolver registered under the same name;
            // if there is none, the result is null and nothing is launched.
            if (intent != null && AbstractYcUrlResolver.ACTION_DEFER_TO_INTEGRATION.equals(intent.getAction())) {
                AbstractYcUrlResolver integration = integrationResolvers.get(key(url.getName()));
                intent = integration == null ? null : integration.resolve(url, context);
            }
        } else if (url.toStringUrl().isEmpty()) {
            return null;
        } else {
            // Non-YC links skip the resolver tables; an empty link has already returned null above
            // instead of opening the browser.
            intent = intentForExternalUrl(url.toStringUrl(), context);
        }
        if (intent != null) launch(intent, context, launchType);
        return intent;
    }

    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        // This also launches with the given launch type, since it goes through resolveUrl.
        return resolveUrl(new YCUrl(url), context, launchType);
    }

    public androidx.fragment.app.Fragment fragmentForUrl(YCUrl url, Context context) {
        AbstractYcUrlResolver resolver = getResolver(url);
        // Fragments come only from the feature or action resolver; the defer step of resolveUrl is
        // not applied here.
        return resolver == null ? null : resolver.resolveFragment(url, context);
    }

    /** The intent for a link that is not a YC link: the browser. */
    protected Intent intentForExternalUrl(String url, Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    protected void launch(Intent intent, Context context, LaunchType launchType) {
        switch (launchType) {
            case DO_NOT_LAUNCH:
                return;
            case REPLACE_TOP:
                // NavigationManager takes over replacing the top screen with this intent.
                NavigationManager.replaceTopActivity(context, intent);
                return;
            case PUSH_TOP:
            default:
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only in that case.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }
    }
}
