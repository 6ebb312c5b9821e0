/*
 * Callback that a headline's WATCH_LISTEN button calls with the button's YCUrl and the game's
 * BoxScoreData.
 */
package com.belravel.nba.mobile.home;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/** Opens the watch and listen choices of a game when its headline's WATCH_LISTEN button is tapped. */
public interface WatchListenClickHandler {
    void onWatchListenClick(YCUrl ycUrl, BoxScoreData data);
}
