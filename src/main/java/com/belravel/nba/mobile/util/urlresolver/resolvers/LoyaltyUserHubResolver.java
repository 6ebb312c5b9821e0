/*
 * Resolves LOYALTY_USER_HUB and LOYALTY links by checking the loyalty feature's sign-in state.
 * When loyalty is an SSO feature and the user is either not signed in or has not accepted the
 * terms, it returns the account landing page for that feature, with the URL passed on. Otherwise
 * it returns the loyalty user hub built with the parsed title. Both paths get a button label from
 * the linkLabel parameter.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

public class LoyaltyUserHubResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {
        Intent landingIntent = null;
        parseYCUrl(url);

        boolean hasAcceptedTerms = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY);
        boolean isSSOFeature = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.LOYALTY);
        boolean isLoggedIn = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.LOYALTY);

        DLog.v("LoyaltyUserHub", "Launching Loyalty: logged in: " + isLoggedIn + " accepted terms: " + hasAcceptedTerms);

        // Example: an SSO feature with the user logged in but terms not accepted gives the landing
        // page, while a non-SSO feature goes to the hub whatever the other two flags are.
        if (isSSOFeature && (!isLoggedIn || !hasAcceptedTerms)) {
            landingIntent = BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.LOYALTY, url, false);
        } else {
            landingIntent = LoyaltyManager.initUserHub(context, false, false, title);
        }

        String linkLabel = url.getQueryParameter("linkLabel");
        // A missing or empty linkLabel falls back to GO TO HUB; the put assumes neither builder
        // returned null.
        landingIntent.putExtra("Extra default button link label",
                TextUtils.isEmpty(linkLabel) ? "GO TO HUB" : linkLabel);

        return landingIntent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"LOYALTY_USER_HUB", "LOYALTY"};
    }
}
