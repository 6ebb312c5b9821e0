/*
 * Gates the nested yc URL from the ycURL query parameter behind authentication and returns an
 * intent without starting it. If the user is signed out, or the named feature is not
 * authenticated, the landing page is built for the inner URL. Here featureID is first converted
 * with SSOConfigData.SSOFeatureType.fromString. Otherwise the inner URL goes back through the
 * shared YCUrlResolver.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class AuthGateFeatureResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String featureId = ycUrl.getQueryParameter("featureID");
        String url = ycUrl.getQueryParameter("ycURL");

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        YCUrl newUrl = new YCUrl(url);

        Intent intent = null;
        // For example, a signed-in user with an empty featureID goes straight to resolveUrl. The
        // same user with a featureID whose feature is not authenticated gets the landing page.
        if (!BelravelAccountManager.isUserAuthenticated() || (!TextUtils.isEmpty(featureId) && !BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.fromString(featureId)))) {
            intent = BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.fromString(featureId), newUrl, false);
        } else {
            // The inner URL is resolved with LaunchType.DO_NOT_LAUNCH, and its result becomes this
            // resolver's return value.
            intent = YCUrlResolver.get().resolveUrl(newUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        }
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"AUTH_GATE"};
    }

}
