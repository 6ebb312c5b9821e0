/*
 * Creates the play-by-play tab from loaded box score data, using only its gameId; the data must
 * not be null.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;

/**
 * Creates the play-by-play tab for the loaded game.
 */
public class PlayByPlayFragmentFactory {

    public static Fragment createFragment(BoxScoreData data) {
        return TabletPlayByPlayFragment.newInstance(data.gameId);
    }
}
