/*
 * Lets the game stats tabs be opened with a game tracker link: before the base onCreate runs, it
 * copies the game id from the tracker's extra into EXTRA_GAME_ID.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * The box score screen of the leagues without their own game centre: the game stats tabs, opened
 * with the game id under the game tracker's extra key.
 */
public class BoxScoreActivity extends GameStatsTabActivity {

    public static final String EXTRA_GAMETRACKER_GAME_ID = "Gametracker activity extra game id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Copies only when EXTRA_GAME_ID is absent, so an id already given there wins. This must
        // happen before super.onCreate so the base class finds the id.
        if (intent.hasExtra(EXTRA_GAMETRACKER_GAME_ID) && !intent.hasExtra(EXTRA_GAME_ID)) {
            intent.putExtra(EXTRA_GAME_ID, intent.getStringExtra(EXTRA_GAMETRACKER_GAME_ID));
        }
        super.onCreate(savedInstanceState);
    }
}
