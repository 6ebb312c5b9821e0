/*
 * A single-method contract lets any match centre fragment update the shared title bar without
 * knowing its host's concrete type.
 */
package com.belravel.lfp.match_center.interfaces;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Implemented by the match centre activity; its fragments hand it each freshly loaded box score
 * so the title bar shows the current score and state.
 */
public interface RefreshTitleBarUI {
    void refreshTitleBar(BoxScoreData data);
}
