/*
 * Resolves the CARDS_TABS and CARDS features alike. After parseYCUrl runs on the yc URL, the whole
 * URL is passed to CardsTabsActivity.buildIntent, and its result is returned unchanged.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardsTabsActivity;

public class CardsTabsResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);

        return CardsTabsActivity.buildIntent(context, ycUrl);
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"CARDS_TABS", "CARDS"};
    }
}
