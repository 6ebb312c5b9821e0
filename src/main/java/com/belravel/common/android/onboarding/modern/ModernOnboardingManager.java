/*
 * A single-thread executor fetches the feed, builds a manager from the root Node, reads the stored
 * viewed version into it and posts it to the instance LiveData; a failure posts nothing. The
 * constructor copies the pages in document order and keys the styles by id. The getters resolve
 * pages and styles from those collections, falling back to the primary or first style.
 * hasOnBoardingPagesToShow compares the feed version with the stored one, and viewedVersion
 * updates both the field and the preferences.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The modern onboarding flow, read from the onboarding feed (base url + onboarding/modern): its
 * version, pages and styles. init loads it off the main thread and publishes the manager through
 * the instance LiveData. The pages seen and the version seen are kept in preferences, so the flow
 * shows again only when the feed's version changes.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static final String PREFS = "modern_onboarding";
    private static final String KEY_PAGES = "viewed_pages";
    private static final String KEY_VERSION = "viewed_version";
    /**
     * One worker thread, so repeated init calls load one after another, and each successful load
     * posts a newer manager.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /** The loaded flow; empty until init has read the feed. */
    public static final MutableLiveData<ModernOnboardingManager> instance = new MutableLiveData<>();

    public static MutableLiveData<ModernOnboardingManager> getInstance() {
        return instance;
    }

    /** Loads the flow from baseUrl + onboarding/modern and publishes it. */
    public static void init(Context context, final String baseUrl) {
        final Context appContext = context.getApplicationContext();
        // The work runs off the main thread, so the result goes out with postValue; when a load
        // fails, observers keep their previous value.
        loader.execute(() -> {
            Connection connection = ConnectionFactory.getConnection(baseUrl + "onboarding/modern",
                    ConnectionFactory.RequestMethod.GET, null, null, null, true, true, ConnectionFactory.USE_OS_PARAM);
            Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
            if (node == null) {
                DLog.v("Onboarding feed not loaded [" + connection.code + "]");
                return;
            }
            ModernOnboardingManager manager = new ModernOnboardingManager(node);
            // Set before posting, so the first observer already gets the right answer from
            // hasOnBoardingPagesToShow.
            manager.viewedVersion = prefs(appContext).getString(KEY_VERSION, null);
            instance.postValue(manager);
        });
    }

    private final String version;
    private final ArrayList<Page> pages = new ArrayList<>();
    private final LinkedHashMap<String, Style> styles = new LinkedHashMap<>();
    private final String primaryStyleId;
    private String viewedVersion;

    public ModernOnboardingManager(Node root) {
        String v = root.getAttributeWithName("version");
        version = v == null ? "" : v;
        Node pagesNode = root.getChildWithName("Pages");
        if (pagesNode != null) {
            for (Node n : pagesNode.getChildrenWithName("Page")) pages.add(new Page(n));
        }
        Node stylesNode = root.getChildWithName("Styles");
        // Read from the primary attribute of the Styles node; it may name a style that does not
        // exist.
        primaryStyleId = stylesNode == null ? null : stylesNode.getAttributeWithName("primary");
        if (stylesNode != null) {
            for (Node n : stylesNode.getChildrenWithName("Style")) {
                Style style = new Style(n);
                // A repeated id replaces the earlier style but keeps the first one's place in the
                // LinkedHashMap.
                styles.put(style.getId(), style);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return version;
    }

    public int getTotalPages() {
        return pages.size();
    }

    public List<Page> getPages() {
        // Returns the internal list itself, so changes made through it reach the manager.
        return pages;
    }

    public Page getFirstPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    /** The page with this id, or null. */
    public Page getPage(String id) {
        for (Page page : pages) {
            // Page ids are never null, so calling equals on them cannot throw; a null id matches
            // no page.
            if (page.getId().equals(id)) return page;
        }
        return null;
    }

    /** 1 for the first page; 0 for a page not in the flow. */
    public int getPageNumberForPage(Page page) {
        for (int i = 0; i < pages.size(); i++) {
            // Matches by id, not identity: in a flow of three pages the second gives 2, and when
            // ids repeat the first match wins.
            if (pages.get(i).getId().equals(page.getId())) return i + 1;
        }
        return 0;
    }

    /**
     * The style named by primaryStyleId when it exists; otherwise the first style in feed order,
     * or null when there are no styles.
     */
    public Style getPrimaryStyle() {
        if (primaryStyleId != null && styles.containsKey(primaryStyleId)) return styles.get(primaryStyleId);
        return styles.isEmpty() ? null : styles.values().iterator().next();
    }

    public Style getStyleForPage(Page page) {
        if (page != null && page.getStyleId() != null && styles.containsKey(page.getStyleId())) {
            return styles.get(page.getStyleId());
        }
        return getPrimaryStyle();
    }

    public Style getUnselectedStyleForButton(PageButton button) {
        // Unlike pages, buttons get no fallback style: a missing or unknown id gives null.
        return button == null || button.getStyleId() == null ? null : styles.get(button.getStyleId());
    }

    public Style getSelectedStyleForButton(PageButton button) {
        return button == null || button.getSelectedStyleId() == null ? null : styles.get(button.getSelectedStyleId());
    }

    public void viewedPage(Context context, String pageId) {
        SharedPreferences p = prefs(context);
        // Copied because a set from getStringSet must not be changed in place; apply writes
        // without blocking.
        Set<String> seen = new HashSet<>(p.getStringSet(KEY_PAGES, new HashSet<String>()));
        seen.add(pageId);
        p.edit().putStringSet(KEY_PAGES, seen).apply();
    }

    /** Marks this version of the flow as seen, so it is not shown again. */
    public void viewedVersion(Context context) {
        // The field is updated too, so this manager stops offering the flow at once, not only
        // after the next load.
        viewedVersion = version;
        prefs(context).edit().putString(KEY_VERSION, version).apply();
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        // With feed version 3 and stored version 2 this is true; after viewedVersion it stays
        // false until the feed reports another version. A feed without a version gives an empty
        // string, so the flow shows once and then stays hidden.
        return !pages.isEmpty() && !version.equals(viewedVersion);
    }
}
