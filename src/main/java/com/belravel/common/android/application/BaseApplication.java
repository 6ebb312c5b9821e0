/*
 * Sets up shared state when the process starts; the order of the steps in onCreate matters because
 * each step uses what the one before prepared.
 */
package com.belravel.common.android.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;

/**
 * The shared application: loads the app's configuration, fills the default request parameters,
 * starts the analytics session, and holds the url resolver that the shared screens open links
 * with (the app sets it once its resolver is ready).
 */
public abstract class BaseApplication extends Application implements AppCustomizations {

    public static URLResolver urlResolver;
    /**
     * Set in onCreate and null before then; AdobeManager drops hits when it gets null here.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Configuration is initialised first so that loadConfig and fillDefaultParameters can read
        // it, e.g. isTabletApp.
        BaseConfig.init(this);
        com.belravel.common.android.util.config.ConfigLoader.init(this);
        loadConfig();
        fillDefaultParameters();
        // Analytics starts last, after the default parameters exist, and opens the first session
        // of the process.
        AnalyticsManager.init(this);
        AnalyticsManager.startSession();
    }

    private void fillDefaultParameters() {
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A missing version name becomes "", and a failed lookup leaves it "", so the
            // parameters and User-Agent are always filled.
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            DLog.e("Error getting package version", e);
        }
        ConnectionFactory.DEFAULT_PARAMETERS.put("app", getPackageName());
        ConnectionFactory.DEFAULT_PARAMETERS.put("version", version);
        ConnectionFactory.DEFAULT_PARAMETERS.put("device", BaseConfig.isTabletApp() ? "tablet" : "phone");
        // Gives, for example, "app/1.2 (Android 13)" for package "app", version 1.2 and release
        // 13.
        ConnectionFactory.DEFAULT_HEADERS.put("User-Agent", getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")");
    }
}
