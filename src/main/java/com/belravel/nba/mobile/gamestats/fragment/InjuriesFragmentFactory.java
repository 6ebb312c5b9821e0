/*
 * Builds the injuries tab for a game id through InjuriesFragment.newInstance, which sets its
 * arguments.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Creates the injuries tab of the game centre.
 */
public class InjuriesFragmentFactory {

    public static Fragment createFragment(String gameId) {
        return InjuriesFragment.newInstance(gameId);
    }
}
