package com.belravel.nba.mobile.statistics.player;

/**
 * The player page on tablets: the same page, which shows the head shot that its caller passes
 * (IMAGE_URL) until the player feed names one.
 */
public class TabletPlayerActivity extends PlayerActivity {

    /** Extra: the url of the player's head shot. */
    public static final String IMAGE_URL = "tablet player activity extra image url";
}
