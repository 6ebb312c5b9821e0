/*
 * Resolves GT_FORMATION links to the tabbed game stats screen for the parsed game id, with the
 * selected type fixed at 16, the same number GameStatsBoxScoreResolver gives the GT_FORMATION
 * major key.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

public class GameStatsFormationResolver extends AbstractYcUrlResolver {
    /* <Feature name="GT_FORMATION"/> */

    @Override
    public String[] getFeatures() {
        return new String[]{"GT_FORMATION"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Fills this.id from the URL, so it has to come before the extras below.
        parseYCUrl(url);

        final Intent intent = new Intent(context, GameStatsTabActivity.class);
        intent.putExtra("Game stats tab activity extra game id", this.id);
        intent.putExtra("Game stats tab activity extra selected type", 16);

        return intent;
    }
}
