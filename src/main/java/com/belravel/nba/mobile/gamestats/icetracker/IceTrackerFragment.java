/*
 * Reuses the shot tracker tab unchanged. newInstance builds this subclass and sets its arguments
 * with gameArgs, so loading, parsing and rows all come from ShotTrackerFragment.
 */
package com.belravel.nba.mobile.gamestats.icetracker;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.fragment.ShotTrackerFragment;

/**
 * The hockey apps' shot tracker tab: the same shot feed and rows as the shot tracker.
 */
public class IceTrackerFragment extends ShotTrackerFragment {

    public static Fragment newInstance(String gameId) {
        Fragment fragment = new IceTrackerFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }
}
