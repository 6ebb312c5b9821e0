package com.belravel.nba.mobile.analytics;

/** Names shared by the screens that report to Adobe Analytics. */
public class AdobeAnalyticsUtil {

    /** Intent extra: the Adobe analytics id of the media item a screen opens. */
    public static final String EXTRA_ANALYTICS_ID = "Adobe analytics extra id";
}
