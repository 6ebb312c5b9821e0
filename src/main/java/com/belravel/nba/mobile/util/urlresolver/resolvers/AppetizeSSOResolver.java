/*
 * Resolves the APPETIZE and APPETIZE_ORDERS features through the same gate. If APPETIZE is an SSO
 * feature without an authenticated session, the account landing page is returned with the original
 * yc URL so that URL can be resumed. Otherwise the base class's defer-to-integration intent is
 * returned.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

public class AppetizeSSOResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"APPETIZE", "APPETIZE_ORDERS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        boolean isSSO = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.APPETIZE);
        boolean isAuthenticated = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.APPETIZE);

        DLog.v("SSO", "Loading appetize from yc url, isSSOFeature?: " + isSSO + " is authed: " + isAuthenticated);

        // Both conditions must hold, so a non-SSO feature skips the login gate even when it is not
        // authenticated.
        if (isSSO && !isAuthenticated) {
            return BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.APPETIZE, ycUrl, false);
        }
        return getDeferToIntegrationIntent();
    }
}
