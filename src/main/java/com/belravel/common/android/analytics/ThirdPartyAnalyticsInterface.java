/*
 * Calls the shared code makes on an application's third-party analytics reporter: starting a media
 * item, media events with the current position in seconds, and plain events with optional extra
 * names.
 */
package com.belravel.common.android.analytics;

import java.util.ArrayList;

/** Implemented by an application that reports to a third-party analytics library. */
public interface ThirdPartyAnalyticsInterface {
    void startTrackingMediaItem(String videoName, double duration, String categoryName, String videoUrl);

    void trackMediaEvent(String eventName, String videoName, double currentPositionSeconds);

    void trackEvent(String eventName);

    void trackEventWithExtras(String eventName, ArrayList<String> extraEventsLogged);
}
