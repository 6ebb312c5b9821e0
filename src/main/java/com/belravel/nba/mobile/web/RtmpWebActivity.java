package com.belravel.nba.mobile.web;

/** The web screen for a live rtmp stream, reported under the live-play analytics resource. */
public class RtmpWebActivity extends WebActivity {
}
