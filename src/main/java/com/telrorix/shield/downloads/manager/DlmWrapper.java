/*
 * Holds one process-wide set of ExoPlayer download objects: a database provider, a SimpleCache
 * under the app's files directory and a DownloadManager, each created lazily on first use.
 * Playback data source factories read through the same cache, so downloaded media can be served
 * from it. Data missing from the cache is fetched over HTTP with the app's user agent. getInstance
 * returns the shared wrapper, and callers must use getDownloadManager rather than the field
 * because it builds the manager on demand.
 */
package com.telrorix.shield.downloads.manager;

import android.content.Context;

import com.telrorix.shield.downloads.R;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class DlmWrapper {
    private static DlmWrapper instance;
    private final Context appContext;
    private String userAgent;
    private File downloadDirectory;
    private Cache cache;
    private DownloadManager downloadManager;
    private DatabaseProvider databaseProvider;

    public DlmWrapper(Context appCtx) {
        // Keeps only the application context, so the singleton keeps no Activity alive.
        appContext = appCtx.getApplicationContext();
        // The user agent is built once from the app name string resource and reused by every HTTP
        // factory.
        userAgent = Util.getUserAgent(appContext, appCtx.getResources().getString(R.string.app_name));
    }

    private synchronized DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(appContext);
        }
        return databaseProvider;
    }

    private synchronized Cache getCache() {
        if (cache == null) {
            File cacheDirectory = new File(getDownloadDirectory(), "downloads");
            // NoOpCacheEvictor never evicts, so the cache has no size limit and cached media is
            // never dropped to make room.
            cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return cache;
    }

    /**
     * Prefers app-specific external storage and falls back to internal storage when
     * getExternalFilesDir returns null, as it does when external storage is unavailable.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = appContext.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = appContext.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            // Downloads fetch over HTTP with no transfer listener, and the Runnable::run executor
            // runs each task it is given directly on the submitting thread.
            downloadManager = new DownloadManager(
                appContext,
                getDatabaseProvider(),
                getCache(),
                buildHttpDataSourceFactory(null),
                Runnable::run);
        }
    }

    public static synchronized DlmWrapper getInstance(Context context) {
        // Synchronized so concurrent first calls share one instance and thus one
        // SimpleCache object on the directory.
        if (instance == null)
            instance = new DlmWrapper(context);
        return instance;
    }

    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        // The listener is passed both to the default factory and to its HTTP factory, so network
        // reads report transfer events.
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(appContext, listener, buildHttpDataSourceFactory(listener));
        return createCacheDataSourceFactory(upstreamFactory, getCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(listener);
    }

    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    /**
     * FLAG_IGNORE_CACHE_ON_ERROR makes reads fall back to the upstream source when reading from
     * the cache fails, instead of failing the read.
     */
    private static CacheDataSource.Factory createCacheDataSourceFactory(DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }
}
