/*
 * Resolves LOYALTY_LAND links to the intent LoyaltyManager.initLandingPage builds, and adds the
 * loyalty landing link label as the default button label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

import uk.co.spurs.official.R;

public class LoyaltyLandingPageResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl url, Context context) {
        final Intent intent;

        // The URL is not parsed, since nothing from it is used; the returned intent must be
        // non-null for the putExtra below.
        intent = LoyaltyManager.initLandingPage(context, false);
        intent.putExtra("Extra default button link label", context.getString(R.string.loyalty_landing_open_link_label));

        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"LOYALTY_LAND"};
    }
}
