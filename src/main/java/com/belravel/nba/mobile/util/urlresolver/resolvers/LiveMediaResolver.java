/*
 * Resolves LIVE_MEDIA links to MediaActivity in live mode. The path always comes from the
 * LOADING_PATH_MEDIA_LIVE string resource, never from the URL. The parsed title becomes the screen
 * title.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.MediaActivity;

import uk.co.spurs.official.R;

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
        // Unlike MediaResolver, this resolver has no path parameter to fall back from; the live
        // resource path is used every time.
        String mediaPath = context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE);
        intent.putExtra("Media Activity extra path", mediaPath);
        // Put even when the title is empty, whereas MediaResolver skips an empty title.
        intent.putExtra("Media Activity screen title", this.title);
        intent.putExtra("Media Activity extra is live", true);
        // Any non-empty value turns the live media button on, as MediaResolver's boolean does.
        intent.putExtra("Media Activity extra include live media seg button", !TextUtils.isEmpty(url.getQueryParameter("IncludeLiveMedia")));

        return intent;
    }
}
