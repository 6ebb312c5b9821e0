/*
 * init builds a new singleton, replacing any earlier one, and when onboarding is enabled starts a
 * thread that runs load once. load fetches the feed, builds an OnboardingPage for each Page child
 * and drops the pages recorded as viewed or reported as already enabled. It then swaps the
 * remaining pages into pages and sets loaded. UI code reads the pages through the locked
 * accessors. viewedPage adds an id to the stored set, which takes effect on the next load.
 */
package com.belravel.common.android.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The legacy onboarding flow, read from the onboarding feed (base url + onboarding/legacy). Pages
 * the user has already viewed, and pages whose setting is already on, are left out. init loads
 * it off the main thread when onboarding is enabled.
 */
public class LegacyOnboardingConfig implements OnboardingConfig {

    private static final String PREFS = "legacy_onboarding";
    private static final String KEY_VIEWED = "viewed_pages";
    private static LegacyOnboardingConfig instance;

    private final Context context;
    private final boolean enabled;
    private final OnboardingSettingsChecker settingsChecker;
    private final OnboardingPageActionFactory actionFactory;
    private final ArrayList<OnboardingPage> pages = new ArrayList<>();
    /**
     * Volatile and written after the page swap, so a thread that reads true also sees the loaded
     * pages; it stays false when onboarding is disabled or the feed fails.
     */
    private volatile boolean loaded;

    private LegacyOnboardingConfig(Context context, boolean enabled, OnboardingSettingsChecker settingsChecker,
                                   OnboardingPageActionFactory actionFactory) {
        // The application context keeps the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.enabled = enabled;
        this.settingsChecker = settingsChecker;
        this.actionFactory = actionFactory;
    }

    public static void init(Context context, boolean enabled, final String baseUrl,
                            OnboardingSettingsChecker settingsChecker, OnboardingPageActionFactory actionFactory) {
        final LegacyOnboardingConfig config = new LegacyOnboardingConfig(context, enabled, settingsChecker, actionFactory);
        // Published before loading starts, so getInstance is non-null at once but reports zero
        // pages until load finishes.
        instance = config;
        if (!enabled) return;
        // Plain concatenation, so baseUrl needs its trailing slash: a base ending in /api/ gives
        // /api/onboarding/legacy.
        new Thread(() -> config.load(baseUrl + "onboarding/legacy"), "onboarding").start();
    }

    public static LegacyOnboardingConfig getInstance() {
        return instance;
    }

    void load(String url) {
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
                true, true, ConnectionFactory.USE_OS_PARAM);
        Node root = conn.successfulResponse() ? NodeFactory.nodeFromBytes(conn.data) : null;
        if (root == null) {
            DLog.v("Onboarding feed not loaded [" + conn.code + "]");
            return;
        }
        Set<String> viewed = prefs().getStringSet(KEY_VIEWED, new HashSet<String>());
        ArrayList<OnboardingPage> toShow = new ArrayList<>();
        for (Node n : root.getChildrenWithName("Page")) {
            OnboardingPage page = new OnboardingPage(n);
            if (viewed.contains(page.id)) continue;
            if (settingsChecker != null && settingsChecker.isAlreadyEnabled(page.action)) continue;
            toShow.add(page);
        }
        // The filtered list is built outside the lock and swapped in all at once, so readers never
        // see a half-filled list.
        synchronized (pages) {
            pages.clear();
            pages.addAll(toShow);
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getNumberOfPages() {
        synchronized (pages) {
            return pages.size();
        }
    }

    public OnboardingPage getPage(int index) {
        synchronized (pages) {
            // index must lie between 0 and getNumberOfPages() minus one; otherwise ArrayList
            // throws.
            return pages.get(index);
        }
    }

    public OnboardingPageActionFactory getPageActionFactory() {
        return actionFactory;
    }

    public OnboardingSettingsChecker getSettingsChecker() {
        return settingsChecker;
    }

    /** Records that the user has seen the page, so it is not shown again. */
    public void viewedPage(Context context, String pageId) {
        SharedPreferences p = prefs();
        // The stored set is copied before adding, since a set returned by getStringSet must not be
        // changed in place. apply writes it asynchronously, and the page stays in the current
        // list.
        Set<String> viewed = new HashSet<>(p.getStringSet(KEY_VIEWED, new HashSet<String>()));
        viewed.add(pageId);
        p.edit().putStringSet(KEY_VIEWED, viewed).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        // False while loading, when onboarding is disabled, or when every page was filtered out.
        return enabled && getNumberOfPages() > 0;
    }
}
