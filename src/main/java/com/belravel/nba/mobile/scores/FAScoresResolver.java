package com.belravel.nba.mobile.scores;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * Handles SCORES links of the FA app: they open the game centre of the linked game on its scores
 * around the ground tab.
 */
public class FAScoresResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"SCORES"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);
        Intent intent = new Intent(context, GameStatsTabActivity.class);
        intent.putExtra(GameStatsTabActivity.EXTRA_GAME_ID, id);
        intent.putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, GameStatsTabActivity.Type.SCORES);
        return intent;
    }
}
