/*
 * Holds a MediaSourceFactory that builds only progressive media sources. Every call is forwarded
 * to a ProgressiveMediaSource.Factory that wraps the given data source factory.
 */
package com.telrorix.shield.downloads.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class DefaultMediaSource {

    /**
     * Only the nested Factory is meant to be instantiated.
     */
    private DefaultMediaSource() {
    }

    public static final class Factory implements MediaSourceFactory {
        /**
         * Created once per Factory and never replaced, so every setting changes this delegate.
         */
        private final MediaSourceFactory delegate;
        public Factory(DataSource.Factory dataSourceFactory) {
            delegate = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            // Every item becomes a progressive source, whatever its URI or MIME type.
            return delegate.createMediaSource(mediaItem);
        }

        @Override
        public int[] getSupportedTypes() {
            // Returns the delegate's types unchanged, so callers see what the progressive factory
            // supports.
            return delegate.getSupportedTypes();
        }

        @Deprecated
        @Override
        public MediaSourceFactory setDrmHttpDataSourceFactory(
                @Nullable HttpDataSource.Factory drmHttpDataSourceFactory) {
            // Each setter returns the delegate's result, not this wrapper, so a chained call
            // continues on the progressive factory itself.
            return delegate.setDrmHttpDataSourceFactory(drmHttpDataSourceFactory);
        }

        @Deprecated
        @Override
        public MediaSourceFactory setDrmUserAgent(@Nullable String userAgent) {
            return delegate.setDrmUserAgent(userAgent);
        }

        @Deprecated
        @Override
        public MediaSourceFactory setDrmSessionManager(
                @Nullable DrmSessionManager drmSessionManager) {
            return delegate.setDrmSessionManager(drmSessionManager);
        }

        @Override
        public MediaSourceFactory setDrmSessionManagerProvider(
                @Nullable DrmSessionManagerProvider drmSessionManagerProvider) {
            // Settings made through the wrapper apply to every media source it creates afterwards.
            return delegate.setDrmSessionManagerProvider(drmSessionManagerProvider);
        }

        @Override
        public MediaSourceFactory setLoadErrorHandlingPolicy(
                @Nullable LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return delegate.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        }
    }
}
