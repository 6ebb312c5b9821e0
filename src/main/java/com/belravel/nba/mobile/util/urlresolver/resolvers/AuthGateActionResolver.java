/*
 * Gates a nested yc URL, taken from the ycURL query parameter, behind login. If the user is signed
 * out, or a featureID is given whose feature is not authenticated, the landing page is built with
 * the raw featureID string and the inner URL. Otherwise the inner URL is resolved through the
 * shared YCUrlResolver with DO_NOT_LAUNCH, and that resolver's intent is returned.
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

public class AuthGateActionResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String featureId = ycUrl.getQueryParameter("featureID");
        String url = ycUrl.getQueryParameter("ycURL");

        // Without an inner URL there is nothing to gate, so no intent is produced.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        YCUrl newUrl = new YCUrl(url);

        Intent intent = null;
        // An empty featureID skips the per-feature check, leaving overall login as the only
        // condition.
        if (!BelravelAccountManager.isUserAuthenticated() || (!TextUtils.isEmpty(featureId) && !BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.fromString(featureId)))) {
            intent = BelravelAccountManager.initLandingPage(context, featureId, newUrl, false);
        } else {
            intent = YCUrlResolver.get().resolveUrl(newUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        }
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"AUTH_GATE"};
    }

}
