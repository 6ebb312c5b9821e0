/*
 * Older screens reach the SDK through this stateless singleton; each getter reads AXSSDK at call
 * time.
 */
package com.belrelia.sdk.core;

import android.content.Context;

import com.belrelia.sdk.core.base.AXSEnvironment;

/**
 * The SDK's settings as its older screens read them: the app's context, the service environment
 * and the marketplace's title.
 */
public class Settings {
    private static final Settings INSTANCE = new Settings();

    public static Settings getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AXSSDK.getContext();
    }

    public AXSEnvironment getApiEnvironment() {
        // Throws IllegalStateException until AXSSDK.init() has run.
        return AXSSDK.getConfig().getEnvironment();
    }

    public String getMarketplaceNavigationTitle() {
        Context context = getContext();
        // Before init() there is no context, so the title is an empty string.
        return context != null ? context.getString(R.string.axs_marketplace_title) : "";
    }
}
