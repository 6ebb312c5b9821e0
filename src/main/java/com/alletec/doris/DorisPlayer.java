package com.alletec.doris;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.entity.Source;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AdViewProvider;

/**
 * Interface defining the main Doris functionalities.
 */
public interface DorisPlayer {

    /**
     * Prepares the {@link SimpleExoPlayer} with a media source built from the given source.
     * @param source - {@link Source} used build multiple objects given source configuration
     */
    void load(Source source);

    /**
     * Prepares the {@link SimpleExoPlayer} with a media source built from the given source.
     * @param source - {@link Source} used build multiple objects given source configuration
     * @param playWhenReady - changes {@link SimpleExoPlayer}'s play/pause state
     */
    void load(Source source, boolean playWhenReady);

    /**
     * Prepares the {@link SimpleExoPlayer} with an ads media source built from the given source.
     * @param source - {@link Source} used build multiple objects given source configuration
     * @param playWhenReady - changes {@link SimpleExoPlayer}'s play/pause state
     * @param adsLoader - {@link AdsLoader} to be used in building
     * {@link com.google.android.exoplayer2.source.ads.AdsMediaSource}
     * @param adViewProvider - see {@link com.google.android.exoplayer2.ui.AdViewProvider}
     */
    void loadImaCsai(
            @NonNull Source source, boolean playWhenReady, @NonNull AdsLoader adsLoader,
            @NonNull AdViewProvider adViewProvider);

    /**
     * Format of the current video track, or null when there is none.
     */
    @Nullable
    Format getVideoFormat();

    void addAnalyticsListener(@NonNull AnalyticsListener analyticsListener);

    void removeAnalyticsListener(@NonNull AnalyticsListener analyticsListener);

    /**
     * Turns a position into a negative offset from the live edge, using the current duration.
     */
    long getDvrPosition(long liveOffset);

    /**
     * For live windows this is a negative offset from the live edge; otherwise the plain current
     * position.
     */
    long getStartPosition();

    /**
     * For live windows this is 0, the live edge; otherwise the duration.
     */
    long getEndPosition();

    /**
     * {@see com.google.android.exoplayer2.SimpleExoPlayer}
     * @return an instance of {@link SimpleExoPlayer} or null
     */
    @Nullable
    SimpleExoPlayer getSimpleExoPlayer();

    /**
     * The same selector the player was built with, so parameter changes on it take effect in
     * playback.
     */
    @NonNull
    DefaultTrackSelector getTrackSelector();
}
