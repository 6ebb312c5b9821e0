/*
 * Resolves the EXPERIENCE feature. When EXPERIENCE is an SSO feature without an authenticated
 * session, the account landing page is returned with the original yc URL. In every other case the
 * base class's defer-to-integration intent is returned.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

public class ExperienceSSOResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"EXPERIENCE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);

        boolean isSSO = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.EXPERIENCE);
        boolean isAuthed = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.EXPERIENCE);
        // The inherited url is copied only for the log line below and plays no part in which
        // intent is returned.
        String rawUrl = url;
        DLog.v("SSO", "Loading experience from yc url, isSSOFeature?: " + isSSO + " is authed: " + isAuthed);
        DLog.v("YCUrl", "Raw url query param found: " + rawUrl);

        // A non-SSO feature skips the gate even when unauthenticated, and an authenticated SSO
        // feature passes through.
        if (isSSO && !isAuthed) {
            return BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.EXPERIENCE, ycUrl, false);
        }
        return getDeferToIntegrationIntent();
    }
}
