/*
 * Creates the teams list tab by passing the game id and the extra variables map, unchanged, to the
 * match centre's teams list fragment factory method.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.lfp.match_center.fragments.LFPTeamsListFragment;

import java.util.HashMap;

/**
 * Creates the teams list tab; extraVars carries the competition, round and team names it shows.
 */
public class TeamsListFragmentFactory {

    public static Fragment createFragment(String gameId, HashMap<String, String> extraVars) {
        return LFPTeamsListFragment.newInstance(gameId, extraVars);
    }
}
