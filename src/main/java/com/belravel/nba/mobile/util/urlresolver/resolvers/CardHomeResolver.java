/*
 * Resolves CARDS_HOME to an Intent for NBAHomeActivity that carries the localized cards-home link
 * label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.NBAHomeActivity;

import uk.co.spurs.official.R;

public class CardHomeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"CARDS_HOME"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, NBAHomeActivity.class);
        intent.putExtra("Extra default button link label", context.getString(R.string.cards_home_link_label));
        // SINGLE_TOP together with CLEAR_TOP reuses an existing home activity in the task and
        // removes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
