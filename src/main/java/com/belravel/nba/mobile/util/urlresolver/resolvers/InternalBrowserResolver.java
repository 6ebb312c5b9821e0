/*
 * Opens the parsed URL in a Custom Tab whose two toolbars both use the team primary colour, for
 * INTERNAL_BROWSER and CHROME links. Unlike resolvers that return an Intent, resolve launches the
 * tab itself and always returns null, so the caller has nothing to start. The URL and the
 * analytics resources come from fields that parseYCUrl fills.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

import uk.co.spurs.official.R;

public class InternalBrowserResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Must run first, because this.url, majorResource and minorResource are all read below.
        parseYCUrl(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.team_primary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.team_primary));
        CustomTabsIntent customTabsIntent = builder.build();
        // Launches whenever there is a URL; a launch with an analytics resource is logged as an
        // event first.
        if(!TextUtils.isEmpty(this.url)) {
            // Either resource on its own is enough to log the event.
            if (!TextUtils.isEmpty(this.majorResource) || !TextUtils.isEmpty(this.minorResource)) {
                AnalyticsManager.registerAction(AnalyticsAction.ActionType.EVENT.toString(), null, this.majorResource, this.minorResource);
            }
            customTabsIntent.launchUrl(context, Uri.parse(this.url));
        }

        // Null both after a launch and when the URL was empty and nothing happened.
        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"INTERNAL_BROWSER", "CHROME"};
    }
}
