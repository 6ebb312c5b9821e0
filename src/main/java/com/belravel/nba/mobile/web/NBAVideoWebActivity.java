package com.belravel.nba.mobile.web;

/**
 * The web screen for a video that is a web page (a media item of subtype WEBSITE), with the
 * video's analytics resources.
 */
public class NBAVideoWebActivity extends WebActivity {
}
