/*
 * Creates the teams tab for a game id as a BoxScoreTabFragment, which itself shows no rows while
 * the box state is PREVIEW.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Creates the teams tab: the teams' compared statistics, which exist once the game has started.
 */
public class TeamsFragmentFactory {

    public static Fragment createFragment(String gameId, BoxScoreData.BoxState state) {
        return BoxScoreTabFragment.newInstance(gameId);
    }
}
