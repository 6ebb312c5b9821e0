package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.MediaActivity;

import uk.co.spurs.official.R;

/**
 * Opens the media screen fixed to the live media path, whatever path the link holds.
 */
public class LiveMediaResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"LIVE_MEDIA"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);

        final Intent intent;

        intent = new Intent(context, MediaActivity.class);
        String mediaPath = context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE);
        intent.putExtra("Media Activity extra path", mediaPath);
        intent.putExtra("Media Activity screen title", this.title);
        intent.putExtra("Media Activity extra is live", true);
        // Passed as the raw string or null, not the boolean MediaResolver uses for the same key.
        intent.putExtra("Media Activity extra include live media seg button", url.getQueryParameter("IncludeLiveMedia"));

        return intent;
    }
}
