/*
 * Resolves FEEDBACK to an Intent for FeedbackActivity that carries the URL's defaultType parameter
 * and a localized link label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.feedback.FeedbackActivity;

import uk.co.spurs.official.R;

public class FeedbackResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"FEEDBACK"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        String defaultType = ycUrl.getQueryParameter("defaultType");
        Intent intent = new Intent(context, FeedbackActivity.class);
        // defaultType is passed through exactly as read, with no default applied here.
        intent.putExtra("feedback type", defaultType);
        intent.putExtra("Extra default button link label", context.getString(R.string.feedback_open_link_label));
        return intent;
    }

}
