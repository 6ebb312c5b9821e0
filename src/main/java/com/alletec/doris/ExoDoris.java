/*
 * Wraps one SimpleExoPlayer and prepares it with media built from a Source, optionally reporting
 * to Mux. The constructor builds the renderers factory, track selector, load control and bandwidth
 * meter, then builds the player from them. Each load call runs the same sequence: cap the video
 * size, log debug details, create or update Mux stats, pick a data source factory, build the media
 * source, apply any initial seek, then set the source and prepare. The MuxStats instance and the
 * data source factory are replaced on every load, and the event logger is kept in step with the
 * current MuxStats.
 */
package com.alletec.doris;

import static com.alletec.doris.Constants.BANDWIDTH_FRACTION;
import static com.alletec.doris.Constants.LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;
import static com.alletec.doris.Constants.LOAD_CONTROL_START_BUFFER_MS;
import static com.alletec.doris.Constants.MAX_DURATION_FOR_QUALITY_DECREASE_MS;
import static com.alletec.doris.Constants.MIN_DURATION_FOR_QUALITY_INCREASE_MS;
import static com.alletec.doris.Constants.MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.alletec.doris.analytics.MuxData;
import com.alletec.doris.analytics.MuxStats;
import com.alletec.doris.entity.Source;
import com.alletec.doris.listener.ExoEventLogger;
import com.alletec.doris.source.DorisMediaSourceFactory;
import com.alletec.doris.upstream.DorisOkhttpHelper;
import com.alletec.doris.util.DvrMiddleware;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.endeavor.DebugUtil;
import com.google.android.exoplayer2.endeavor.ExoConfig;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * A {@link DorisPlayer} that uses {@link SimpleExoPlayer} to play media and reports to Mux.
 */
public class ExoDoris implements DorisPlayer, DorisPlayerMuxIntegration {
    @NonNull
    private final Context context;
    /**
     * Created on the first load whose Source carries Mux properties, reused by later loads, and
     * set back to null by releaseMuxStats.
     */
    @Nullable
    private MuxStats muxStats;
    /**
     * Gets this::stop as its callback at construction and receives the current MuxStats and
     * content type on each load.
     */
    @Nullable
    private final ExoEventLogger exoEventLogger;
    @NonNull
    private final DefaultTrackSelector trackSelector;
    @NonNull
    private final DefaultLoadControl loadControl;
    @NonNull
    private final DefaultBandwidthMeter bandwidthMeter;
    @NonNull
    private final DefaultRenderersFactory renderersFactory;
    @NonNull
    private final String userAgent;
    private final int loadBufferMs;
    /**
     * Built once in the constructor and never replaced, so every load reuses the same player.
     */
    private SimpleExoPlayer player;
    /**
     * Rebuilt by every load before the media source is built; buildMediaSourceFactory reads this
     * field, so it must be set first.
     */
    private DataSource.Factory dataSourceFactory;

    ExoDoris(@NonNull Context context, boolean playWhenReady, @NonNull String userAgent,
             int loadBufferMs) {
        this.context = context;
        this.userAgent = userAgent;
        // Assigned before buildLoadControl runs, because that method reads this field.
        this.loadBufferMs = loadBufferMs;

        exoEventLogger = new ExoEventLogger(this::stop);

        renderersFactory = buildRenderersFactory(context);
        trackSelector = buildTrackSelector(context);
        loadControl = buildLoadControl();
        bandwidthMeter = buildBandWidthMeter(context);

        // Runs last, because the player builder uses the renderers factory, track selector, load
        // control and bandwidth meter assigned just above.
        initializePlayer(context, playWhenReady);
    }

    @NonNull
    public DefaultLoadControl getLoadControl() {
        return loadControl;
    }

    private void initializePlayer(Context context, boolean playWhenReady) {
        player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .build();

        player.addAnalyticsListener(exoEventLogger);
        // Passing true lets the player handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // Only the starting state; load(source, playWhenReady) passes its flag to the reset
        // decision and does not call setPlayWhenReady.
        player.setPlayWhenReady(playWhenReady);
    }

    @NonNull
    private DefaultRenderersFactory buildRenderersFactory(@NonNull Context context) {
        return new DefaultRenderersFactory(context);
    }

    @NonNull
    private DefaultTrackSelector buildTrackSelector(@NonNull Context context) {
        final DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(context, buildExoTrackSelectionFactory());
        trackSelector.setParameters(buildTrackSelectorParameters(context));

        return trackSelector;
    }

    @NonNull
    private ExoTrackSelection.Factory buildExoTrackSelectionFactory() {
        // Arguments in order: at least 25 s buffered before switching up, at most 50 s buffered
        // while still allowed to switch down, 25 s kept after discarding buffer, and only 70% of
        // the measured bandwidth used when picking a track.
        return new AdaptiveTrackSelection.Factory(MIN_DURATION_FOR_QUALITY_INCREASE_MS,
                MAX_DURATION_FOR_QUALITY_DECREASE_MS, MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                BANDWIDTH_FRACTION);
    }

    @NonNull
    private DefaultTrackSelector.Parameters buildTrackSelectorParameters(@NonNull Context context) {
        // The true flag lets the viewport follow orientation changes, so tracks larger than the
        // physical screen are not chosen by default.
        return new DefaultTrackSelector.ParametersBuilder(context)
                .setViewportSizeToPhysicalDisplaySize(context, true)
                .build();
    }

    @NonNull
    private DefaultLoadControl buildLoadControl() {
        // The minimum and maximum buffer are both loadBufferMs, 60000 by default, so loading stops
        // and resumes around one fixed level. Playback starts after 2 s buffered, or 5 s after a
        // rebuffer. DefaultLoadControl checks that the minimum is not below either of those two
        // values.
        return new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        loadBufferMs, loadBufferMs,
                        LOAD_CONTROL_START_BUFFER_MS, LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .build();
    }

    @NonNull
    private DefaultBandwidthMeter buildBandWidthMeter(@NonNull Context context) {
        return new DefaultBandwidthMeter.Builder(context)
                .build();
    }

    @Nullable
    @Override
    public SimpleExoPlayer getSimpleExoPlayer() {
        return player;
    }

    @NonNull
    @Override
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void load(@NonNull Source source) {
        // Resets the position and starts from the default position unless the Source requests an
        // initial window.
        load(source, /* playWhenReady= */ true);
    }

    @Override
    public void load(@NonNull Source source, boolean playWhenReady) {
        // Applies before the media source is built, so this load's tracks are selected under the
        // cap.
        setMaxVideoSize(source.getMaxVideoWidth(), source.getMaxVideoWidth());

        initDebugSetting(source);
        initializeMuxStats(source);
        initializeDataSourceFactory(source);

        final MediaSource mediaSource = buildMediaSource(source);
        // initialPosition seeks first when the Source gives a window index and then returns true,
        // so false is passed here and the seek is kept. With no index, the position is reset only
        // when playWhenReady is true.
        final boolean haveStartPosition = !initialPosition(source) && playWhenReady;
        player.setMediaSource(mediaSource, haveStartPosition);
        // Prepare must follow setMediaSource; calling it earlier would prepare the previous
        // source.
        player.prepare();
    }

    @Override
    public void loadImaCsai(
            @NonNull Source source, boolean playWhenReady,
            @NonNull AdsLoader adsLoader, @NonNull AdViewProvider adViewProvider) {
        // Follows the same sequence as load, but builds an ads media source from the given loader.
        setMaxVideoSize(source.getMaxVideoWidth(), source.getMaxVideoWidth());

        initDebugSetting(source);
        initializeMuxStats(source);
        initializeDataSourceFactory(source);

        final MediaSource mediaSource = buildAdsMediaSource(source, adsLoader, adViewProvider);
        // The ads loader is given the player before the source is set and prepared.
        adsLoader.setPlayer(player);
        final boolean haveStartPosition = !initialPosition(source) && playWhenReady;
        player.setMediaSource(mediaSource, haveStartPosition);
        player.prepare();
    }

    public void setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
        // A zero width or height leaves the current size limits unchanged.
        if (trackSelector == null || maxVideoWidth == 0 || maxVideoHeight == 0) {
            return;
        }
        // Builds on the current parameters, so the viewport setting from construction is kept.
        final DefaultTrackSelector.Parameters parameters = trackSelector.buildUponParameters()
                .setMaxVideoSize(maxVideoWidth, maxVideoHeight)
                .build();
        trackSelector.setParameters(parameters);
    }

    /**
     * Only logs. The request headers are shown as their count plus whether an Authorization key
     * exists; for example, two headers including Authorization appear as "2-hasToken". Missing
     * values appear as "unset".
     */
    private void initDebugSetting(@NonNull Source source) {
        DebugUtil.initUploadsUid();

        final MediaItem.PlaybackProperties playbackProperties = source.getMediaItem()
                .playbackProperties;
        @Nullable MediaItem.DrmConfiguration drmConfiguration = playbackProperties.drmConfiguration;

        String licenseUri = "unset";
        String requestHeaders = "unset";
        if (drmConfiguration != null) {
            licenseUri = playbackProperties.drmConfiguration.licenseUri != null ?
                    playbackProperties.drmConfiguration.licenseUri.toString() : licenseUri;
            final Map<String, String> requestHeadersMap = playbackProperties.drmConfiguration.requestHeaders;
            requestHeaders = (requestHeadersMap != null && requestHeadersMap.size() > 0)
                    ? requestHeadersMap.size() + (requestHeadersMap.containsKey("Authorization") ? "-hasToken" : "-noToken")
                    : requestHeaders;
        }

        String csai = playbackProperties.adsConfiguration != null ?
                playbackProperties.adsConfiguration.adTagUri.toString() : "unset";

        Log.d("====DEBUG====", String.format("load source, subtitles %d, licenseUrl %s, requestHeaders %s, csai %s, url %s",
                playbackProperties.subtitles.size(),
                licenseUri,
                requestHeaders,
                csai,
                playbackProperties.uri.toString()
        ));
    }

    /**
     * Must run before initializeDataSourceFactory, which sends the content type to whatever
     * MuxStats exists at that point.
     */
    private void initializeMuxStats(@NonNull Source source) {
        final Source.MuxProperties muxProperties = source.getMuxProperties();
        if (muxProperties != null) {
            setupMuxStats(
                    muxProperties.getMuxData(),
                    muxProperties.getVideoSurfaceView(),
                    muxProperties.getUuid(),
                    source.getUrl()
            );
        } else {
            // A Source without Mux properties drops the stats left over from an earlier load, so
            // reporting does not continue under the old video data.
            releaseMuxStats();
        }
    }

    private void setupMuxStats(@NonNull MuxData muxData, @Nullable View videoSurfaceView,
                               @Nullable String uuid, @Nullable String sourceUrl) {
        // The first MuxStats is bound to the player and handed to the event logger. Later loads
        // only switch its video data and URL.
        if (muxStats == null) {
            muxStats = new MuxStats(context, player, muxData, uuid, sourceUrl);
            exoEventLogger.setMuxStats(muxStats);
        } else {
            muxStats.videoChange(muxData, sourceUrl);
        }
        // Runs on both paths, so a null view from the new Source replaces the old one.
        muxStats.setVideoSurfaceView(videoSurfaceView);
    }

    private void initializeDataSourceFactory(@NonNull Source source) {
        // Offline sources read through the download manager's factory. Online sources use a fresh
        // OkHttp client on every load.
        if (source.shouldPlayOffline()) {
            dataSourceFactory = DlmWrapper.getInstance(context).buildDataSourceFactory(bandwidthMeter);
        } else {
            Pair<SSLSocketFactory, X509TrustManager> sslSocketFactoryX509TrustManagerPair = DorisOkhttpHelper.createSSLSocketFactory();
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactoryX509TrustManagerPair.first, sslSocketFactoryX509TrustManagerPair.second)
                    .cookieJar(new DorisOkhttpHelper.JavaNetCookieJar());
            long timeoutMs = ExoConfig.getInstance().getHttpTimeoutMs();
            // Timeouts are set only for a positive configured value; otherwise OkHttp's own
            // defaults stay.
            if (timeoutMs > 0) {
                okHttpClientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            }
            OkHttpDataSource.Factory okFactory = new OkHttpDataSource.Factory(okHttpClientBuilder.build())
                    .setUserAgent(userAgent)
                    .setTransferListener(bandwidthMeter);
            dataSourceFactory = okFactory;
        }
        // Both the stats and the logger get the content type after the factory is chosen, so a
        // missing MuxStats simply skips its update.
        int type = source.getContentType();
        if (muxStats != null) {
            muxStats.setStreamType(type);
        }
        if (exoEventLogger != null) {
            exoEventLogger.setContentType(type);
        }
    }

    @NonNull
    private HttpDataSource.Factory buildHttpDataSourceFactory(@NonNull String userAgent,
                                                              @Nullable TransferListener transferListener) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(transferListener);
    }

    @NonNull
    private DorisMediaSourceFactory buildMediaSourceFactory(@NonNull Source source) {
        // Sets the Source's offline license on the factory. The factory is built from the
        // dataSourceFactory chosen for this load.
        return new DorisMediaSourceFactory(context, dataSourceFactory)
                .setOfflineLicense(source.getOfflineLicense());
    }

    @NonNull
    private MediaSource buildMediaSource(@NonNull Source source) {
        return buildMediaSourceFactory(source)
                .createMediaSource(source.getMediaItem());
    }

    @NonNull
    private MediaSource buildAdsMediaSource(
            @NonNull Source source, @NonNull AdsLoader adsLoader, @NonNull AdViewProvider adViewProvider) {
        // The provider ignores its configuration argument and always returns the given loader.
        return buildMediaSourceFactory(source)
                .setAdsLoaderProvider(configuration -> adsLoader)
                .setAdViewProvider(adViewProvider)
                .createMediaSource(source.getMediaItem());
    }

    /**
     * Has a side effect: seeks to the Source's initial window and position when the window index
     * is not C.INDEX_UNSET.
     */
    private boolean initialPosition(@NonNull Source source) {
        boolean haveStartPosition = source.getInitialWindowIndex() != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(source.getInitialWindowIndex(), source.getInitialPosition());
        }
        return haveStartPosition;
    }

    @Nullable
    @Override
    public Format getVideoFormat() {
        // Null while no video format is selected.
        return player.getVideoFormat();
    }

    @Override
    public void addAnalyticsListener(@NonNull AnalyticsListener analyticsListener) {
        player.addAnalyticsListener(analyticsListener);
    }

    @Override
    public void removeAnalyticsListener(@NonNull AnalyticsListener analyticsListener) {
        player.removeAnalyticsListener(analyticsListener);
    }

    @Override
    public long getDvrPosition(long position) {
        // Takes the player's current duration at call time, so the result changes as a live window
        // grows.
        return DvrMiddleware.convertToNegativePosition(position, player.getDuration());
    }

    @Override
    public long getStartPosition() {
        // Live windows report the current position through the same conversion as getDvrPosition;
        // other content reports the plain current position.
        if (player.isCurrentWindowLive()) {
            return DvrMiddleware.convertToNegativePosition(player.getCurrentPosition(), player.getDuration());
        }

        return player.getCurrentPosition();
    }

    @Override
    public long getEndPosition() {
        // For live content the end is the live edge, reported as 0; otherwise it is the duration,
        // which is C.TIME_UNSET while unknown.
        if (player.isCurrentWindowLive()) {
            return 0;
        }

        return player.getDuration();
    }

    // DorisPlayerMuxIntegration implementation public methods

    @Override
    public void setVideoSurfaceView(@Nullable View videoSurfaceView) {
        // These setters do nothing until a load with Mux properties has created MuxStats.
        if (muxStats != null) {
            muxStats.setVideoSurfaceView(videoSurfaceView);
        }
    }

    @Override
    public void setDeviceOrientation(int orientation) {
        if (muxStats != null) {
            muxStats.setDeviceOrientation(orientation);
        }
    }

    /**
     * Stops the {@link SimpleExoPlayer}, if there is one.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Releases the Mux stats and the {@link SimpleExoPlayer}.
     */
    public void release() {
        // Mux stats are detached from the logger and released before the player itself is
        // released.
        releaseMuxStats();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    private void releaseMuxStats() {
        if (muxStats != null) {
            // The logger is cleared first, so it no longer holds a MuxStats that has been
            // released.
            if (exoEventLogger != null) {
                exoEventLogger.removeMuxStats();
            }
            muxStats.release();
            muxStats = null;
        }
    }
}
