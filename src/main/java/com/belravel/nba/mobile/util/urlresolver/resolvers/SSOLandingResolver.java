/*
 * Resolves SSO_LANDING links by passing the link's type parameter to
 * BelravelAccountManager.initLandingPage, which builds the intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

/**
 * yc://feature/SSO_LANDING?type=FEATURE (the links of the sign-in prompts and of the login
 * screen's register button): the sign-in landing page of that feature.
 */
public class SSOLandingResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"SSO_LANDING"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // The type is passed on as read, without checks, and the two trailing arguments are always
        // null and false here.
        return BelravelAccountManager.initLandingPage(context, ycUrl.getQueryParameter("type"), null, false);
    }
}
