package com.belravel.nba.mobile.gamestats.boxscore;

/**
 * The box score of a college basketball game (isNCAABasketball links); it opens like the box
 * score screen.
 */
public class NCAABoxScoreActivity extends BoxScoreActivity {
}
