/*
 * Base class that screens extend for shared setup and lifecycle reporting. onCreate sets helper
 * fields before super.onCreate, then pushes the screen onto NavigationManager and notifies
 * extensions. Each later lifecycle step calls super first and then every registered extension,
 * using a copy of the list. onResume starts a page view under a key that onPause ends, using
 * strings from the intent extras or a subclass resource. Subclasses override the getters to name
 * themselves for analytics and Adobe tracking, and onDestroy clears their subscriptions.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.AppCustomizations;
import com.belravel.common.android.ui.Formatter;
import com.belravel.common.android.ui.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens. It colours the status bar, tells the registered lifecycle
 * extensions about each step of the screen's life, keeps the navigation stack, and reports the
 * screen as an analytics page view (major and minor strings) while it is in front.
 */
public class YinzActivity extends AppCompatActivity implements View.OnClickListener {

    /** Colour resource of the status bar; the app sets it when it starts. 0 keeps the theme's. */
    public static int STATUS_BAR_COLOR = 0;

    /** Told about the lifecycle of every YinzActivity. */
    public interface ActivityLifecycleExtension {
        /**
         * Called after the screen is on the navigation stack and its status bar is coloured.
         */
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * Static, so shared by all screens; guarded by synchronizing on the list itself.
     */
    private static final ArrayList<ActivityLifecycleExtension> lifecycleExtensions = new ArrayList<>();

    public static void registerLifecycleExtension(ActivityLifecycleExtension extension) {
        synchronized (lifecycleExtensions) {
            // Duplicates are ignored, so an extension hears each step once per screen.
            if (!lifecycleExtensions.contains(extension)) lifecycleExtensions.add(extension);
        }
    }

    public static void unregisterLifecycleExtension(ActivityLifecycleExtension extension) {
        synchronized (lifecycleExtensions) {
            lifecycleExtensions.remove(extension);
        }
    }

    private static ArrayList<ActivityLifecycleExtension> extensions() {
        synchronized (lifecycleExtensions) {
            // The copy lets callbacks register or unregister extensions, and lets them run without
            // holding the lock.
            return new ArrayList<>(lifecycleExtensions);
        }
    }

    protected Handler mainHandler;
    protected LayoutInflater inflate;
    protected Formatter format;
    protected Titlebar titlebar;
    protected Resources resources;
    /** The application's third-party analytics, when the application reports to one. */
    protected com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface analyticsInterface;
    /** Whether the screen reports its analytics page view when resumed. */
    protected boolean shouldRecordPageView = true;
    /** Subscriptions that end with the screen. */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    private String pageViewKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything super.onCreate calls back into finds them ready.
        mainHandler = new Handler(Looper.getMainLooper());
        inflate = LayoutInflater.from(this);
        format = new Formatter(this);
        resources = getResources();
        // Left null when the application does not implement the interface.
        if (getApplication() instanceof com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface) {
            analyticsInterface = (com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface) getApplication();
        }
        super.onCreate(savedInstanceState);
        // Pushed only after super.onCreate, and removed in onDestroy.
        NavigationManager.push(this);
        applyStatusBarColor();
        for (ActivityLifecycleExtension e : extensions()) e.onActivityCreated(this);
    }

    protected void applyStatusBarColor() {
        // Skipped when no colour was set, or below Lollipop where setStatusBarColor is not
        // available.
        if (STATUS_BAR_COLOR != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleExtension e : extensions()) e.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String major = getAnalyticsMajorString();
        // No page view is started without a major string, or when a subclass turned recording off;
        // pageViewKey then stays null.
        if (major != null && shouldRecordPageView) {
            // The key identifies this page view so onPause can end it.
            pageViewKey = AnalyticsManager.startPageView(major, getAnalyticsMinorString(), null, null);
            AdobeManager.trackPageView(major, getAdobePageDetail(), getAdobeExtraVars());
        }
        for (ActivityLifecycleExtension e : extensions()) e.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, with a null key when none was started. Clearing it keeps a later
        // pause from ending the same page view twice.
        AnalyticsManager.endPageView(pageViewKey);
        pageViewKey = null;
        for (ActivityLifecycleExtension e : extensions()) e.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleExtension e : extensions()) e.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so no subscription outlives the screen's teardown; clear keeps the
        // composite usable.
        subscriptions.clear();
        super.onDestroy();
        // Taken off the stack after super.onDestroy; extensions hear of it last.
        NavigationManager.remove(this);
        for (ActivityLifecycleExtension e : extensions()) e.onActivityDestroyed(this);
    }

    /** The application's choices for the shared screens. */
    public AppCustomizations getAppCustomizations() {
        // Throws ClassCastException if the application does not implement AppCustomizations.
        return (AppCustomizations) getApplication();
    }

    /** String resource naming the screen for analytics; 0 when it has none. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        // The intent extra wins over the resource: an extra "Scores" gives "Scores". With no extra
        // and a resource of 0, the result is null and no page view is recorded.
        String major = getIntent() == null ? null : getIntent().getStringExtra("Extra analytics major res");
        if (major != null) return major;
        int res = getAnalyticsMajorResource();
        return res == 0 ? null : getString(res);
    }

    public String getAnalyticsMinorString() {
        // Taken only from the intent; null when absent.
        return getIntent() == null ? null : getIntent().getStringExtra("Extra analytics minor res");
    }

    /**
     * The same as the analytics minor string unless overridden.
     */
    public String getMParticleMinorString() {
        return getAnalyticsMinorString();
    }

    public Object getAnalyticsExtraDataObject() {
        return null;
    }

    /** The league whose feeds this screen reads, when it is not the app's own; null otherwise. */
    public String getOverrideLeagueString() {
        return null;
    }

    protected String getAdobePageDetail() {
        // The Adobe page detail defaults to the minor string.
        return getAnalyticsMinorString();
    }

    protected HashMap<String, Object> getAdobeExtraVars() {
        return null;
    }

    /** Reports that the user switched to the named tab of this screen. */
    public void registerTabChange(String tabName) {
        // Example: tab "News" is sent as "TAB|News" with the screen's major and minor strings.
        AnalyticsManager.registerAction(AnalyticsAction.ActionType.EVENT.toString(), "TAB|" + tabName,
                getAnalyticsMajorString(), getAnalyticsMinorString());
    }

    /** True when the user is in the team's market (the app sets BaseConfig.IN_MARKET from the location). */
    protected boolean inMarket() {
        // Reads the static flag at call time, so it reflects the latest value set.
        return BaseConfig.IN_MARKET;
    }

    @Override
    public void onClick(View v) {
    }
}
