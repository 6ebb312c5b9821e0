// Stand-in for the mParticle analytics SDK (com.mparticle:android-core). The registry serves only
// 5.11.2, which lacks MParticleOptions.Builder.dataplan(String, int) that the app calls. Analytics is
// a service that is not rebuilt here: this keeps the app's calls working and sends nothing. Only
// the members the app calls.
package com.mparticle;

import com.mparticle.identity.IdentityApi;

import java.util.Map;

public class MParticle {

    public enum Environment { AutoDetect, Development, Production }

    public enum LogLevel { NONE, ERROR, WARNING, DEBUG, VERBOSE, INFO }

    public enum IdentityType { Other, CustomerId, Email }

    public enum EventType { Navigation, Location, Search, Transaction, UserContent, UserPreference, Social, Other }

    private static MParticle instance;

    private final IdentityApi identity = new IdentityApi();

    /**
     * The options are ignored, and each call replaces the instance, whereas the mParticle SDK
     * configures itself from them.
     */
    public static void start(MParticleOptions options) {
        instance = new MParticle();
    }

    /** Null until start has run. */
    public static MParticle getInstance() {
        return instance;
    }

    public IdentityApi Identity() {
        return identity;
    }

    public void logEvent(MPEvent event) {
    }

    public void logScreen(String screenName, Map<String, String> attributes) {
    }
}
