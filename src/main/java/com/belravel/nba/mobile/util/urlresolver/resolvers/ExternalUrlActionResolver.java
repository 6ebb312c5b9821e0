/*
 * Resolves EXTERNAL_URL to an ACTION_VIEW intent for the inherited url, which is read after
 * parseYCUrl runs. The intent carries the localized external-URL link label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

import uk.co.spurs.official.R;

public class ExternalUrlActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"EXTERNAL_URL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app can handle the URI, for example an
        // unknown scheme. Null is then returned instead of an intent that could not start.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        intent.putExtra("Extra default button link label", context.getString(R.string.external_url_link_label));
        return intent;
    }
}
