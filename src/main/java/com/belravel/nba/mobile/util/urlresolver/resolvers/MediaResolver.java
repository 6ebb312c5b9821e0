/*
 * Resolves MEDIA, MEDIA_PAGE and MEDIA_LIST links to MediaActivity, or to the account landing page
 * when the URL names an SSO feature the user is not signed into. On the media path, each optional
 * extra is added only when its source is non-empty, so MediaActivity gets absent keys rather than
 * empty strings. A live-events flag turns on live mode and, when no path was given, supplies the
 * live path from resources.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.media.MediaActivity;

import java.util.Locale;

import uk.co.spurs.official.R;

public class MediaResolver extends AbstractYcUrlResolver {

    private static final String[] features = {"MEDIA", "MEDIA_PAGE", "MEDIA_LIST"};

    @Override
    public String[] getFeatures() {
        return features;
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);

        final String isLiveEvents = url.getQueryParameter("isLiveEvents");
        final String path = url.getQueryParameter("path");
        final String includeLiveMedia = url.getQueryParameter("includeLiveMedia");

        DLog.v("YCUrlResolver", "path found: " + path);
        final Intent intent;

        String ssoFeature = url.getQueryParameter("ssoFeatureID");

        // Both checks below use whatever type fromString returns for this parameter, which may be
        // absent from the URL.
        SSOConfigData.SSOFeatureType type = SSOConfigData.SSOFeatureType.fromString(ssoFeature);
        boolean isSSOFeature = BelravelAccountManager.isSSOFeature(type);
        boolean isLoggedIn = BelravelAccountManager.isFeatureAuthenticated(type);

        // Unlike the loyalty hub, terms acceptance is not checked here; only sign-in decides.
        if (isSSOFeature && !isLoggedIn) {
            intent = BelravelAccountManager.initLandingPage(context, type, url, false);
        } else {
            intent = new Intent(context, MediaActivity.class);
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("Media Activity extra path", path);
            }

            if (!TextUtils.isEmpty(this.title)) {
                intent.putExtra("Media Activity screen title", this.title);
            }

            // In effect case-insensitive, so true, True and TRUE all pass; the emptiness check
            // comes first, so toUpperCase is never called on null.
            if (!TextUtils.isEmpty(isLiveEvents) && "TRUE".equals(isLiveEvents.toUpperCase(Locale.US))) {
                // An explicit path wins, and the live resource path is only a fallback.
                if (TextUtils.isEmpty(path)) {
                    String mediaPath = context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE);
                    intent.putExtra("Media Activity extra path", mediaPath);
                }
                intent.putExtra("Media Activity extra is live", true);
            }

            if (!TextUtils.isEmpty(this.majorResource)) {
                intent.putExtra("Extra analytics major res", this.majorResource);
            }

            // The whole request query string is forwarded as one extra, next to the individual
            // values picked out above.
            String param = url.getRequestQueryString();

            if (!TextUtils.isEmpty(param)) {
                intent.putExtra("Media Activity param string", param);
            }


            intent.putExtra("Extra default button link label", context.getString(R.string.media_open_link_label));

            // Any non-empty value, even false, turns the live media button on.
            if (!TextUtils.isEmpty(includeLiveMedia)) {
                intent.putExtra("Media Activity extra include live media seg button", true);
            }
        }

        return intent;
    }
}
