/*
 * Fetches and parses one game's feed for a tab. onCreate reads the game id from the arguments.
 * refresh downloads the url on a new thread and parses the bytes into a Node there. It then posts
 * back to the main thread, where loadWithNode builds the tab's data and populate draws it, but
 * only once some data exists.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * A game stats tab that loads one game's feed (the loading path followed by the game id, unless
 * the tab names its url itself) and hands the parsed root to loadWithNode and populate with the
 * tab's loader type, so a tab only reacts to its own loads.
 *
 * @param <T> the parsed feed the tab shows
 */
public abstract class GameLoadingFragment<T> extends LoadingSupportFragment {

    protected static final String ARG_GAME_ID = "ARG_GAME_ID";

    protected final int mLoaderType;
    /**
     * Stays empty until onCreate finds an id in the arguments, so getLoadingId never returns null.
     */
    protected String mGameId = "";
    private T data;
    /**
     * Bound to the main looper, so the parsed feed is always applied on the UI thread, whichever
     * thread called refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GameLoadingFragment(int loaderType) {
        mLoaderType = loaderType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(ARG_GAME_ID) != null) {
            // String.valueOf accepts whatever serializable object was stored; gameArgs stores a
            // String.
            mGameId = String.valueOf(args.getSerializable(ARG_GAME_ID));
        }
    }

    public T getData() {
        return data;
    }

    protected void setData(T data) {
        this.data = data;
    }

    @Override
    protected String getLoadingId() {
        return mGameId;
    }

    /** Loads the feed off the main thread; a failed load keeps what is shown. */
    @Override
    public void refresh() {
        final String url = getLoadingUrl();
        // With no url, nothing is fetched and the tab keeps what it currently shows.
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                // Any status other than 200, or a response with no body, is only logged and leaves
                // the shown rows as they are.
                if (conn.code != 200 || conn.data == null) {
                    DLog.v("Loading", "Error loading game tab (" + url + ") [" + conn.code + "]");
                    return;
                }
                final Node root = NodeFactory.nodeFromBytes(conn.data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran. Context calls
                        // such as getString would then fail, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        loadWithNode(mLoaderType, root);
                        if (getData() != null) {
                            populate(mLoaderType);
                        }
                    }
                });
            }
        }, "GameLoadingFragment").start();
    }
}
