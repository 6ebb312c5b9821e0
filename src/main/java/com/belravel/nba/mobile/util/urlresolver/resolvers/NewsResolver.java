/*
 * Resolves NEWS links to the intent NewsActivity.getIntent builds for the parsed id, then adds the
 * news link label as the default button label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.news.NewsActivity;

import uk.co.spurs.official.R;

public class NewsResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"NEWS"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Sets this.id, which getIntent reads, so it has to come first.
        parseYCUrl(url);

        final Intent intent = NewsActivity.getIntent(context, this.id);
        intent.putExtra("Extra default button link label", context.getString(R.string.news_open_link_label));

        return intent;
    }
}
