/*
 * Gives the game centre its commentary tab by passing the game id to the match centre's commentary
 * fragment factory method.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.lfp.match_center.fragments.LFPCommentaryFragment;

/**
 * Creates the commentary tab of the game centre.
 */
public class CommentaryFragmentFactory {

    public static Fragment createFragment(String gameId) {
        return LFPCommentaryFragment.newInstance(gameId);
    }
}
