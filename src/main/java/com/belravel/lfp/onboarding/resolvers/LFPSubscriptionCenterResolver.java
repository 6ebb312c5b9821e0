/*
 * Resolves the SUBSCRIPTION_CENTER feature key to an explicit Intent for the subscription center
 * activity, ignoring the url. No screen-title extra is set, so the activity falls back to its
 * default title string.
 */
package com.belravel.lfp.onboarding.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.onboarding.subscriptioncenter.LFPSubscriptionCenterActivity;

/**
 * An {@link AbstractYcUrlResolver} that deep links
 * to the subscription center consent management screen
 */
public class LFPSubscriptionCenterResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{ "SUBSCRIPTION_CENTER" };
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        return new Intent(context, LFPSubscriptionCenterActivity.class);
    }
}
