/*
 * Resolves the MESSAGE_CENTER feature to an Intent that opens AirshipMessageCenterActivity. The yc
 * URL's parameters are never read, so every such URL leads to the same screen.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.airship.AirshipMessageCenterActivity;

public class AirShipMessageCenterResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"MESSAGE_CENTER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, AirshipMessageCenterActivity.class);
        return intent;
    }
}
