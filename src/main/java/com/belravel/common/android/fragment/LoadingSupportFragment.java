/*
 * Loads a fragment's feed in the background and shows it. refresh builds the url from the path
 * resource and id, shows the spinner, then fetches and parses on a new thread and calls
 * loadWithNode there. It then posts hiding the spinner and populate to the main thread; a failure
 * posts the error view instead, whose button calls refresh again. Subclasses that return true from
 * shouldAutoupdate have AutoupdateManager call refresh while the fragment is resumed.
 */
package com.belravel.common.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.loading.LoadingViews;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * A fragment that shows a feed: once its view exists the feed at getLoadingUrl is fetched off the
 * main thread, parsed into Nodes and handed to loadWithNode, and populate shows it (both with the
 * id of the top-level url, 0 here). An error answer shows the error state with a retry button.
 */
public class LoadingSupportFragment extends YinzSupportFragment {

    /**
     * Id passed to loadWithNode and populate for the main feed.
     */
    public static final int TOP_LEVEL_URL = 0;

    /**
     * Carries results from the loading thread back to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingViews loadingViews;
    /**
     * Given refresh as its callback; it runs only between onResume and onPause.
     */
    private final AutoupdateManager autoupdateManager = new AutoupdateManager(this::refresh);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading views are attached before the first refresh so the spinner can show.
        loadingViews = LoadingViews.attach(view);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldAutoupdate()) autoupdateManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        autoupdateManager.stop();
    }

    /**
     * Override to return true to reload the feed periodically while resumed.
     */
    public boolean shouldAutoupdate() {
        return false;
    }

    /** String resource of the feed path, relative to the base url. */
    protected int getLoadingPath() {
        return 0;
    }

    protected String getLoadingId() {
        return "";
    }

    protected String getLoadingUrl() {
        int path = getLoadingPath();
        // A path of 0 or a fragment with no context gives null, and refresh then does nothing.
        if (path == 0 || getContext() == null) return null;
        String id = getLoadingId();
        // A null id adds nothing; a base url, a path "scores/" and an id "12" give the base url
        // followed by "scores/12".
        return BaseConfig.getBaseUrl() + getString(path) + (id == null ? "" : id);
    }

    /** Takes the parsed feed; runs off the main thread. */
    protected void loadWithNode(int topLevelUrl, Node node) {
    }

    /** Shows the loaded data. */
    protected void populate(int topLevelUrl) {
    }

    /** Loads the feed again. */
    public void refresh() {
        final String url = getLoadingUrl();
        if (url == null) return;
        if (loadingViews != null) loadingViews.showSpinner();
        // Each call starts its own thread, and calls are not merged, so two quick refreshes fetch
        // twice.
        new Thread(() -> {
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
                    true, true, ConnectionFactory.USE_OS_PARAM);
            // Only a successful response is parsed; a failed one gives null and takes the error
            // path.
            Node node = conn.successfulResponse() ? NodeFactory.nodeFromBytes(conn.data) : null;
            if (node != null) {
                // loadWithNode runs here, on the loading thread and before populate is posted, so
                // populate sees whatever it stored.
                loadWithNode(TOP_LEVEL_URL, node);
                mainHandler.post(() -> {
                    if (loadingViews != null) loadingViews.hide();
                    // populate is skipped when the fragment was removed while loading.
                    if (isAdded()) populate(TOP_LEVEL_URL);
                });
            } else {
                DLog.v("Loading", "Error connecting to (" + url + ") [" + conn.code + "]");
                mainHandler.post(() -> {
                    // The retry button calls refresh, which shows the spinner and loads again.
                    if (loadingViews != null && isAdded()) loadingViews.showError(Connection.errorPopupMessage(conn), v -> refresh());
                });
            }
        }, "loading").start();
    }
}
