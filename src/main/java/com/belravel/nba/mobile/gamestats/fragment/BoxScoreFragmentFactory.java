/*
 * Builds the box score tab for a game id by delegating to BoxScoreTabFragment.newInstance, so
 * callers never set fragment arguments themselves.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Creates the box score (and player) tab of the game centre.
 */
public class BoxScoreFragmentFactory {

    public static Fragment createFragment(String gameId) {
        return BoxScoreTabFragment.newInstance(gameId);
    }
}
