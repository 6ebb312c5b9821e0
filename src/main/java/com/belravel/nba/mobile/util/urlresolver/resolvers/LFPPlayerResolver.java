/*
 * Resolves PLAYER links to LFPPlayerActivity. The parsed id is passed as the player id, and both
 * analytics resources are passed along as extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;

public class LFPPlayerResolver extends AbstractYcUrlResolver {

    /* <Feature name="PLAYER"/> */

    @Override
    public String[] getFeatures() {
        return new String[]{"PLAYER"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Must come before the extras, which read the id and resource fields this call sets.
        parseYCUrl(url);

        final Intent intent = new Intent(context, LFPPlayerActivity.class);
        intent.putExtra("extra player id", this.id);
        intent.putExtra("LFPPlayerActivity activity extra analytics major res", this.majorResource);
        intent.putExtra("LFPPlayerActivity activity extra analytics minor res", this.minorResource);

        return intent;
    }
}
