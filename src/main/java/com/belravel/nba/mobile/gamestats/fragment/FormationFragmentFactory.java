/*
 * Creates the line-ups tab from the game id and the box score data already loaded, which is passed
 * unchanged to the line-up fragment's factory method.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.lfp.match_center.fragments.LFPLineUpFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Creates the formation (line-ups) tab of the game centre.
 */
public class FormationFragmentFactory {

    public static Fragment createFragment(String gameId, BoxScoreData data) {
        return LFPLineUpFragment.newInstance(gameId, data);
    }
}
