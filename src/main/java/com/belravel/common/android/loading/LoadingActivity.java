/*
 * Runs a feed load for a menu screen. onCreate adds the optional refresh button, then either
 * starts load or calls populate straight away. load builds the url, sets the volatile loading flag
 * and starts a worker thread running loadSync. loadSync fetches the feed, falls back to the
 * bundled raw resource, and then either passes a Node to onNodeLoaded or calls serverError.
 * onNodeLoaded runs loadWithNode on the worker, then clears the flag and calls populate on the
 * main thread. reload, the refresh button and AutoupdateManager ticks do nothing while the flag is
 * set, but the retry button calls load directly.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.belravel.common.android.R;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.InputStream;

/**
 * A menu screen that shows a feed: populateViews lays out the screen, then, when loadRequired,
 * the feed at getLoadingUrl (base url + loading path + loading id) is fetched off the main
 * thread, parsed into Nodes and handed to loadWithNode, and populate shows it. When the server
 * answers with an error the error state (message and retry) is shown instead.
 */
public class LoadingActivity extends YinzMenuActivity {

    /** Hands a loaded feed back to the screen. */
    public interface LoadFunctionWrapper {
        void loadCallback(Node node);
    }

    /**
     * Ticks call reload, so a tick that comes while a load is still running is dropped rather than
     * queued.
     */
    private final AutoupdateManager autoupdateManager = new AutoupdateManager(this::reload);
    /**
     * Set on the main thread in load. It is cleared on the worker thread on the failure paths and
     * on the main thread on success; volatile makes the worker's write visible to reload.
     */
    private volatile boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the first load, so the button is in the title bar even when that load
        // fails.
        if (usesRefreshButton()) addRefreshButton();
        if (loadRequired()) {
            load(true, false);
        } else {
            populate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped on every pause, so ticks happen only while the
        // screen is in front.
        if (shouldAutoupdate()) autoupdateManager.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoupdateManager.stop();
    }

    private void addRefreshButton() {
        ImageButton refresh = new ImageButton(this);
        refresh.setId(R.id.yinz_loading_refresh_button);
        refresh.setImageResource(R.drawable.yinz_refresh_button);
        refresh.setBackgroundResource(android.R.color.transparent);
        refresh.setContentDescription(getString(R.string.yinz_refresh));
        // Goes through reload, so taps during a running load are ignored.
        refresh.setOnClickListener(v -> reload());
        titlebar.addRightView(refresh);
    }

    /** Shows the loaded data. */
    protected void populate() {
    }

    /** Takes the parsed feed; runs off the main thread. */
    protected void loadWithNode(Node node) {
    }

    /**
     * When false, onCreate never touches the network and calls populate at once.
     */
    protected boolean loadRequired() {
        return true;
    }

    /** String resource of the feed path, relative to the base url. */
    protected int getLoadingPath() {
        return 0;
    }

    /** Appended to the loading path. */
    protected String getLoadingId() {
        return "";
    }

    /** Raw resource with bundled data shown when the feed cannot be read; 0 for none. */
    protected int getCannedLoadingId() {
        return 0;
    }

    protected String getLoadingUrl() {
        int path = getLoadingPath();
        // A path of 0 means the screen has no feed; load then just calls populate.
        if (path == 0) return null;
        String id = getLoadingId();
        // A null id counts as empty. For example, base url "B/", path "news/" and id "42" give
        // "B/news/42".
        return BaseConfig.getBaseUrl(getOverrideLeagueString()) + getString(path) + (id == null ? "" : id);
    }

    protected boolean usesRefreshButton() {
        return false;
    }

    /** True to reload the feed every AutoupdateManager.AUTOUPDATE_PERIOD while the screen is in front. */
    public boolean shouldAutoupdate() {
        return false;
    }

    public void reload() {
        // A reload passes retry false and is skipped entirely while the flag is set.
        if (!loading) load(false, false);
    }

    protected void load(final boolean retry, final boolean clear) {
        final String url = getLoadingUrl();
        // Without a url, populate runs on the caller's thread and the loading flag, spinner and
        // error view are left untouched.
        if (url == null) {
            populate();
            return;
        }
        loading = true;
        // Clears any previous error before loadSync puts the spinner up.
        hideErrorState();
        // retry and clear travel through loadSync to serverError; isCache and hideViews are fixed
        // for this path.
        new Thread(() -> loadSync(url, this::onNodeLoaded, retry, clear, false, true), "loading").start();
    }

    private void onNodeLoaded(final Node node) {
        // A null node here means the server answered successfully but NodeFactory could not make a
        // Node of the bytes, since a missing canned resource leads to serverError instead.
        if (node == null) {
            loading = false;
            runOnUiThread(() -> showErrorState(getString(R.string.yinz_loading_error_message)));
            return;
        }
        // Runs on the worker thread, so building the subclass's model stays off the main thread;
        // only populate needs the main thread.
        loadWithNode(node);
        runOnUiThread(() -> {
            loading = false;
            hideSpinner();
            // Skipped when the activity is finishing, so a closing screen does not lay out data.
            if (!isFinishing()) populate();
        });
    }

    protected void showLoadingSpinner() {
        runOnUiThread(this::showSpinner);
    }

    /**
     * Fetches the feed and parses it; runs off the main thread. Success goes to the callback, an
     * error answer to serverError.
     */
    protected void loadSync(String url, LoadFunctionWrapper loadCallback, boolean retry, boolean clear, boolean isCache, boolean hideViews) {
        // Posted to the main thread, because loadSync runs on the worker.
        showLoadingSpinner();
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
                true, true, ConnectionFactory.USE_OS_PARAM);
        // A success status with no body counts as a failure and goes to the canned data.
        if (conn.successfulResponse() && conn.data != null) {
            loadCallback.loadCallback(NodeFactory.nodeFromBytes(conn.data));
        } else {
            DLog.v("Loading", "Error connecting to (" + url + ") [" + conn.code + "]");
            // Bundled data stands in for the feed on any failed answer; the error state shows only
            // when there is none.
            Node canned = cannedNode();
            if (canned != null) {
                loadCallback.loadCallback(canned);
            } else {
                serverError(conn, retry, clear);
            }
        }
    }

    private Node cannedNode() {
        int canned = getCannedLoadingId();
        // 0 means the screen bundles no data.
        if (canned == 0) return null;
        try (InputStream in = getResources().openRawResource(canned)) {
            return NodeFactory.nodeFromStream(in);
        } catch (Exception e) {
            // An unreadable resource is treated like having none, so the caller falls through to
            // serverError.
            return null;
        }
    }

    /** Shows the error state for a failed load; retry lets the user load again. */
    protected void serverError(final Connection conn, final boolean retry, final boolean clear) {
        // Cleared before the UI update is posted, so reload can start a new load at once.
        loading = false;
        runOnUiThread(() -> {
            hideSpinner();
            showErrorState(Connection.errorPopupMessage(conn));
        });
    }

    protected void showErrorState(String message) {
        View error = findViewById(R.id.yinz_loading_error);
        // A layout without the error view skips the error state entirely.
        if (error == null) return;
        hideSpinner();
        format.formatTextView(error, R.id.yinz_loading_error_text, message);
        // Retry calls load with retry set, bypassing the loading check in reload.
        error.findViewById(R.id.yinz_loading_error_retry).setOnClickListener(v -> load(true, false));
        error.setVisibility(View.VISIBLE);
    }

    protected void hideErrorState() {
        View error = findViewById(R.id.yinz_loading_error);
        if (error != null) error.setVisibility(View.GONE);
    }
}
