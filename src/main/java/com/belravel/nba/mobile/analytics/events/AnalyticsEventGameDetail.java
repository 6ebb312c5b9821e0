/*
 * An immutable carrier for the box score that a game detail screen showed, exposed through one
 * public final field.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Analytics event posted when a game's detail screen closes, with the game data it showed (null
 * when it never loaded).
 */
public class AnalyticsEventGameDetail {
    public final BoxScoreData data;

    public AnalyticsEventGameDetail(final BoxScoreData data) {
        this.data = data;
    }
}
