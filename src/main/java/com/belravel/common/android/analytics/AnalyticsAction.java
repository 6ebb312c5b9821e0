/*
 * Holds one analytics event, fixed once built, and flattens it into ordered request parameters.
 */
package com.belravel.common.android.analytics;

import java.util.LinkedHashMap;

/**
 * One analytics event: its type (major and minor) and the resources (major and minor) it is
 * about, stamped with the session and the time.
 */
public class AnalyticsAction {

    /**
     * Names are sent as type strings through toString, e.g. PAGE_VIEW is sent as type_major
     * "PAGE_VIEW".
     */
    public enum ActionType {
        EVENT, PAGE_VIEW, CLICK, INLINE_CLICK, MEDIA_CLICK, CARD_VIEW_CLICK, CARD_BUTTON_CLICK, PLAYER_CARD_VIEW,
        PUSH_VIEW, PUSH_CLICK, PUSH_OPENED_APP, GEOFENCE_VIEW, GEOFENCE_CLICK, GEOFENCE_OPENED_APP,
        ONBOARDING_VIEW, ONBOARDING_SKIP, ONBOARDING_OPT_IN,
        AD_PREROLL_ABORT, VOD_BEGIN, VOD_25, VOD_50, VOD_75, VOD_100
    }

    public final String typeMajor;
    public final String typeMinor;
    public final String resourceMajor;
    public final String resourceMinor;
    public final String sessionId;
    /**
     * Set at construction in milliseconds since the epoch. AnalyticsManager subtracts two of these
     * to get a page view's duration.
     */
    public final long timestamp;

    public AnalyticsAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor, String sessionId) {
        this.typeMajor = typeMajor;
        this.typeMinor = typeMinor;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.sessionId = sessionId;
        this.timestamp = System.currentTimeMillis();
    }

    /** The action as the query parameters of an analytics request. */
    public LinkedHashMap<String, String> toParameters() {
        // LinkedHashMap keeps the parameters in insertion order: type, then resource, then session
        // and timestamp.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        put(p, "type_major", typeMajor);
        put(p, "type_minor", typeMinor);
        put(p, "res_major", resourceMajor);
        put(p, "res_minor", resourceMinor);
        put(p, "session", sessionId);
        p.put("ts", String.valueOf(timestamp));
        return p;
    }

    /**
     * A null value leaves the parameter out entirely instead of sending "null"; only ts is always
     * present.
     */
    private static void put(LinkedHashMap<String, String> p, String key, String value) {
        if (value != null) p.put(key, value);
    }
}
