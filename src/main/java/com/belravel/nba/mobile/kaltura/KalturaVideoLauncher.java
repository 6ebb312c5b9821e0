/*
 * Starts playback of a MediaItem directly instead of returning an Intent. Exclusive items need a
 * signed-in user: signed-in users go to WolvesSubscriptionCheckActivity with the item's video id,
 * title, conf id and analytics labels, and signed-out users are sent to the login landing page.
 * For non-exclusive items, signed-in users follow the same check path. Signed-out users open
 * KalturaActivity straight away, with no token request and no KalturaKSID extra.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import uk.co.spurs.official.R;

public class KalturaVideoLauncher implements KalturaLauncherInterface {

    public KalturaVideoLauncher() {

    }

    @Override
    public void launchVideo(Context context, MediaItem item, String analyticsMajor) {
        if(item.exclusive){
            if(BelravelAccountManager.isUserAuthenticated()){
                Intent subCheckIntent = new Intent(context, WolvesSubscriptionCheckActivity.class);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_URL, item.video_id);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_TITLE, item.title);

                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_ANALYTICS_MAJOR, analyticsMajor);
                // The item's id becomes the analytics minor label beside the caller's major label;
                // the check activity forwards both to KalturaActivity.
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_ANALYTICS_MINOR, item.id);

                if(!TextUtils.isEmpty(item.video_confId)) {
                    subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_UI_CONF, item.video_confId);
                }
                // Passed as false even for non-exclusive items, so a signed-in user's cached
                // ticket is always sent with the token request.
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_BOOLEAN_ANONYMOUS, false);
                context.startActivity(subCheckIntent);
            } else {
                // KalturaResolver passes its YCUrl as the third argument here; this passes null.
                Intent intent = BelravelAccountManager.initLandingPage(context, context.getResources().getString(R.string.default_exclusive_media_sso_feature), null, false);
                context.startActivity(intent);
            }
        } else {
            if (BelravelAccountManager.isUserAuthenticated()) {
                Intent subCheckIntent = new Intent(context, WolvesSubscriptionCheckActivity.class);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_URL, item.video_id);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_TITLE, item.title);

                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_ANALYTICS_MAJOR, analyticsMajor);
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_ANALYTICS_MINOR, item.id);

                if(!TextUtils.isEmpty(item.video_confId)) {
                    subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_UI_CONF, item.video_confId);
                }
                subCheckIntent.putExtra(WolvesSubscriptionCheckActivity.EXTRA_BOOLEAN_ANONYMOUS, false);
                context.startActivity(subCheckIntent);
            } else {
                Log.d("KALTURA", "launchVideo() called with: , item = [" + item.id + "], conf_id = [" + item.video_id + "]");
                // These extra keys are the same literals
                // WolvesSubscriptionCheckActivity.loadWithNode uses, so both paths feed
                // KalturaActivity alike; changing one set means changing the other.
                Intent intent = new Intent(context, KalturaActivity.class);
                intent.putExtra("KalturaEventID", item.video_id);
                intent.putExtra("KalturaTITLE", item.title);
                intent.putExtra("KalturaActivity extra analytics major res", analyticsMajor);
                intent.putExtra("KalturaActivity extra analytics minor res", item.id);
                // KalturaConfId is left out when empty here, whereas the check path always sets
                // it, falling back to the kaltura_ui_conf_id resource.
                if (!TextUtils.isEmpty(item.video_confId)) {
                    intent.putExtra("KalturaConfId", item.video_confId);
                }
                context.startActivity(intent);
            }
        }
    }
}
