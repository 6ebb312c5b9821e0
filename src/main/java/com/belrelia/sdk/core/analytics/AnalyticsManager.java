/*
 * Forwards every analytics call from one shared instance to the object returned by
 * AXSSDK.getAnalytics(). That object is looked up again on each call and is not held here. The
 * only state is the lazily created shared instance, so no call order is required by this class
 * itself. Any ordering rules belong to the analytics object it forwards to.
 */
package com.belrelia.sdk.core.analytics;

import com.belrelia.sdk.core.AXSSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * getInstance builds the shared instance on its first call and returns that same object
 * afterwards. The constructor is protected, but getInstance only ever creates this base type.
 */
@SuppressWarnings({"SameReturnValue", "EmptyMethod", "unused"})
@Deprecated
public class AnalyticsManager {

    /********************************
     * STATIC ATTRIBUTES
     ********************************/
    private static AnalyticsManager sharedInstance;

    /********************************
     * STATIC METHODS
     ********************************/
    public static AnalyticsManager getInstance() {

        // if there is no instance
        if (sharedInstance == null) {
            // create new instance
            sharedInstance = new AnalyticsManager();
        }

        // return instance
        return sharedInstance;
    }

    /********************************
     * CONSTRUCTOR
     ********************************/
    protected AnalyticsManager() {


    }

    /********************************
     * PUBLIC METHODS
     ********************************/
    public void clearCache() {
        // Each method asks AXSSDK for the analytics object at call time, so whatever object it
        // returns at that moment receives the call.
        AXSSDK.getAnalytics().clearCache();
    }

    public void trackAction(String actionName) {
        AXSSDK.getAnalytics().trackAction(actionName);
    }

    public void trackAction(String actionName, Map<String, String> contextData) {
        AXSSDK.getAnalytics().trackAction(actionName, contextData);
    }

    public void trackAction(String eventName, String categoryName, String itemName) {
        AXSSDK.getAnalytics().trackAction(eventName, categoryName, itemName);
    }

    // Sends nothing to the analytics object, so calling it has no effect.
    public void trackDevicePermissions() {
        // no op
    }

    public void trackPageView(String screenName) {
        AXSSDK.getAnalytics().trackPageView(screenName);
    }

    public void trackPageView(String screenName, Map<String, String> contextData) {
        AXSSDK.getAnalytics().trackPageView(screenName, contextData);
    }

    public void trackState(String screenName, String state) {
        // Passes a new empty map rather than null, so the three-argument overload always hands a
        // non-null context map on.
        this.trackState(screenName, state, new HashMap<String, String>());
    }

    public void trackState(String screenName, String state, Map<String, String> contextData) {
        AXSSDK.getAnalytics().trackState(screenName, state, contextData);
    }
}
