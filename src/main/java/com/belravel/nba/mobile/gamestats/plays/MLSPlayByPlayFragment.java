/*
 * Reuses the play-by-play tab's loading, parsing and rows. Its own newInstance makes sure the
 * created fragment is this subclass and carries the game id.
 */
package com.belravel.nba.mobile.gamestats.plays;

import androidx.fragment.app.Fragment;

/**
 * The play-by-play tab of the soccer (MLS) apps: the same feed and rows as the tablet list.
 */
public class MLSPlayByPlayFragment extends TabletPlayByPlayFragment {

    public static Fragment newInstance(String gameId) {
        Fragment fragment = new MLSPlayByPlayFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }
}
