/*
 * Turns a YCUrl carrying the KALTURA feature into an Intent for video playback, without starting
 * it. It reads the isExclusive, eventId, title and uiconf query parameters, then picks a target
 * from isExclusive and whether the user is signed in. Signed-in users always get
 * WolvesSubscriptionCheckActivity as non-anonymous. Signed-out users on exclusive content get the
 * login landing page, and signed-out users on other content get the same check activity flagged
 * anonymous.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import uk.co.spurs.official.R;

public class KalturaResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"KALTURA"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // A missing or empty isExclusive counts as exclusive; otherwise only a case-insensitive
        // "true" does, so "TRUE" gives true while "yes" or "1" gives false.
        boolean showLogin = !TextUtils.isEmpty(ycUrl.getQueryParameter("isExclusive")) ? Boolean.parseBoolean(ycUrl.getQueryParameter("isExclusive").toLowerCase()) : true;

        // eventId is sent as the check activity's EXTRA_URL, which that activity treats as the
        // video id for its token request.
        String urlTohandle = ycUrl.getQueryParameter("eventId");
        String titleForRendering = ycUrl.getQueryParameter("title");
        String uiConfId = ycUrl.getQueryParameter("uiconf");
        if(showLogin){
            if(BelravelAccountManager.isUserAuthenticated()){
                Intent subCheckIntent = new Intent(context, WolvesSubscriptionCheckActivity.class);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_URL, urlTohandle);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_TITLE, titleForRendering);
                // uiconf is added only when non-empty; without it the check activity falls back to
                // its kaltura_ui_conf_id string resource.
                if(!TextUtils.isEmpty(uiConfId)) {
                    subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_UI_CONF, uiConfId);
                }
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_BOOLEAN_ANONYMOUS, false);
                return subCheckIntent;
            } else {


                // The YCUrl itself goes to initLandingPage with the exclusive-media feature
                // string, and no check Intent is built on this path.
                return BelravelAccountManager.initLandingPage(context, context.getResources().getString(R.string.default_exclusive_media_sso_feature), ycUrl, false);
            }
        } else {
            if(BelravelAccountManager.isUserAuthenticated()){
                Intent subCheckIntent = new Intent(context, WolvesSubscriptionCheckActivity.class);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_URL, urlTohandle);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_TITLE, titleForRendering);
                if(!TextUtils.isEmpty(uiConfId)) {
                    subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_UI_CONF, uiConfId);
                }
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_BOOLEAN_ANONYMOUS, false);

                return subCheckIntent;
            } else {
                // No analytics extras are set on any path here, so the check activity forwards its
                // empty-string defaults.
                Intent subCheckIntent = new Intent(context, WolvesSubscriptionCheckActivity.class);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_URL, urlTohandle);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_TITLE, titleForRendering);
                if(!TextUtils.isEmpty(uiConfId)) {
                    subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_UI_CONF, uiConfId);
                }
                // Anonymous true makes the check activity request the video token without the
                // ticket header.
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_BOOLEAN_ANONYMOUS, true);
                return subCheckIntent;
            }
        }
    }

}
