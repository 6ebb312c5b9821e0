/*
 * Holds one advertisement id, set at construction and read through its getter, for ad impression
 * tracking.
 */
package com.belravel.lfp.hockeyApp.events;

public class HockeyAppAdImpressionEvent {
    private String advertisementId;

    public HockeyAppAdImpressionEvent(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }
}
