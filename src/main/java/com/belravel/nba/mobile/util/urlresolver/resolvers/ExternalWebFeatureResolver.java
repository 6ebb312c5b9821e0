/*
 * Resolves the EXTERNAL, BROWSER and EXTERNAL_URL features to an ACTION_VIEW intent for the
 * inherited url. The URL then opens in whichever installed app handles it, such as a browser for
 * http links.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;

import uk.co.spurs.official.R;

public class ExternalWebFeatureResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"EXTERNAL", "BROWSER", "EXTERNAL_URL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        DLog.v("YCUrlResolver", "Found web url: " + url);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // If no activity can handle the URI, null is returned and no link label is attached.
        if (i.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        i.putExtra("Extra default button link label", context.getString(R.string.external_web_feature_link_label));
        return i;
    }
}
