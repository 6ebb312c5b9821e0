/*
 * Resolves EVENT_DETAIL to the intent built by EventDetailActivity.createIntent. It passes the
 * inherited id, which is read only after parseYCUrl has run on the incoming URL.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;

public class EventDetailResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"EVENT_DETAIL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);

        return EventDetailActivity.createIntent(context, id);
    }
}
