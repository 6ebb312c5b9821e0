// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the registry serves
// only 18.4.3 and 19.3.0, which need firebase-common 20.3 and later, while the app's Firebase
// parts are firebase-common 19.3. Called members only: it keeps whether collection is enabled;
// no report leaves the device.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Kept only in memory; the real setting persists across app launches.
        collectionEnabled = enabled;
    }
}
