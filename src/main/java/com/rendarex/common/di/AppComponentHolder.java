/*
 * All three getters return the same static field, which is null until init has run.
 */
package com.rendarex.common.di;

import android.content.Context;

import com.rendarex.data.di.RendaRexData;

/**
 * Builds and holds the app component. init() builds the data layer's graph first (RendaRexData),
 * with the app id and API key as the credentials of the REST clients, then the app component
 * over it. Null until init() has run.
 */
public final class AppComponentHolder {
    private static AppComponent appComponent;

    private AppComponentHolder() {
    }

    public static void init(Context context, String appId, String apiKey) {
        // The data layer gets the application context even when an activity is passed in.
        RendaRexData.initialize(context.getApplicationContext(), appId, apiKey);
        // Has to follow initialize: the builder takes RendaRexData.getComponent(), and a null
        // there makes dataComponent() throw; a second init replaces the held component.
        appComponent = DaggerAppComponent.builder()
                .dataComponent(RendaRexData.getComponent())
                .build();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static AppComponent getComponent() {
        return appComponent;
    }

    public static AppComponent get() {
        return appComponent;
    }
}
