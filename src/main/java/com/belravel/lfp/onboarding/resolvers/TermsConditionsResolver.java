/*
 * Resolves the TERMS_CONDITIONS feature key to an explicit Intent for the terms and conditions
 * activity. The url is not read and no extras are added, so each resolution opens the screen the
 * same way.
 */
package com.belravel.lfp.onboarding.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.onboarding.termsandconditions.TermsAndConditionsActivity;

/**
 * Deeplink resolver to open Terms and conditions activity
 */
public class TermsConditionsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{ "TERMS_CONDITIONS" };
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        return new Intent(context, TermsAndConditionsActivity.class);
    }
}
