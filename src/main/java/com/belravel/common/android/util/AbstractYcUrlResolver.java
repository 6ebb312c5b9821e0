/*
 * Base for resolvers that turn a parsed YC link into an intent, an in-place fragment, or a
 * hand-off to another integration. Subclasses report their feature names and call parseYCUrl to
 * fill the shared fields from the link's query parameters. They then build their result in
 * resolve.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens one or more features (or actions) of YC links. parseYCUrl reads the common parameters
 * (id, title, url, major and minor analytics resources) into the fields.
 */
public abstract class AbstractYcUrlResolver {

    /** Action of the intent that hands a link on to the integration registered for its feature. */
    public static final String ACTION_DEFER_TO_INTEGRATION = "com.belravel.common.action.DEFER_TO_INTEGRATION";

    /**
     * These fields hold the most recently parsed link and are overwritten by every parseYCUrl
     * call.
     */
    protected String id;
    protected String title;
    protected String url;
    protected String majorResource;
    protected String minorResource;

    /** The intent that opens the link, or null when the resolver has handled it itself. */
    public abstract Intent resolve(YCUrl url, Context context);

    /** The feature (or action) names this resolver handles. */
    public abstract String[] getFeatures();

    /** A fragment that shows the link in place, or null when it has none. */
    public Fragment resolveFragment(YCUrl url, Context context) {
        return null;
    }

    /** Says that the integration registered for the feature opens the link, not this resolver. */
    protected Intent getDeferToIntegrationIntent() {
        // Carries only the action with no extras, so whatever receives it has to find the link by
        // other means.
        return new Intent(ACTION_DEFER_TO_INTEGRATION);
    }

    protected void parseYCUrl(YCUrl ycUrl) {
        id = first(ycUrl, "id", "ID", "Id");
        title = first(ycUrl, "title", "Title");
        url = first(ycUrl, "url", "URL", "Url");
        majorResource = first(ycUrl, "majorResource", "majorRes", "major");
        minorResource = first(ycUrl, "minorResource", "minorRes", "minor");
    }

    /**
     * Returns the value of the first key that is present, in the order given, so "id" wins over
     * "ID" when both are set. Any non-null value wins, including an empty one.
     */
    private static String first(YCUrl ycUrl, String... keys) {
        for (String key : keys) {
            String value = ycUrl.getQueryParameter(key);
            if (value != null) return value;
        }
        return null;
    }
}
