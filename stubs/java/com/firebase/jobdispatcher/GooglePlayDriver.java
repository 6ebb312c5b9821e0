// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        // The context is only kept. Google Play services are never checked or called.
        this.context = context;
    }
}
