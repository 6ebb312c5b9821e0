/*
 * Wraps one DefaultMediaSourceFactory, which does the format detection and the ad wiring, while
 * the setters forward or record their value and return this for chaining. createMediaSource
 * decides per item whether DRM uses the kept offline license. It installs a provider for that only
 * when a license is set and the item has a DRM configuration. Otherwise it clears the provider, so
 * the delegate uses its default DRM handling. The provider lives on the shared delegate, so each
 * call replaces the choice made by the previous one.
 */
package com.alletec.doris.source;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * Builds the media source of a Doris source over the player's data source factory: DASH, HLS,
 * SmoothStreaming or progressive by the item, with client-side ads when an ads loader is given,
 * and played from a stored offline license when one is set.
 */
public class DorisMediaSourceFactory {
    @NonNull
    private final DefaultMediaSourceFactory delegate;
    @Nullable
    private String offlineLicense;

    public DorisMediaSourceFactory(@NonNull Context context,
                                   @NonNull DataSource.Factory dataSourceFactory) {
        this.delegate = new DefaultMediaSourceFactory(dataSourceFactory);
    }

    /** A base64 Widevine offline license that the item's DRM session plays with. */
    @NonNull
    public DorisMediaSourceFactory setOfflineLicense(@Nullable String offlineLicense) {
        this.offlineLicense = offlineLicense;
        return this;
    }

    @NonNull
    public DorisMediaSourceFactory setAdsLoaderProvider(
            @Nullable DefaultMediaSourceFactory.AdsLoaderProvider adsLoaderProvider) {
        delegate.setAdsLoaderProvider(adsLoaderProvider);
        return this;
    }

    @NonNull
    public DorisMediaSourceFactory setAdViewProvider(@Nullable AdViewProvider adViewProvider) {
        delegate.setAdViewProvider(adViewProvider);
        return this;
    }

    @NonNull
    public MediaSource createMediaSource(@NonNull MediaItem mediaItem) {
        if (offlineLicense != null && mediaItem.playbackProperties != null
                && mediaItem.playbackProperties.drmConfiguration != null) {
            // The lambda reads offlineLicense when it is called, not when it is installed.
            delegate.setDrmSessionManagerProvider(item -> buildOfflineDrmSessionManager(item));
        } else {
            delegate.setDrmSessionManagerProvider(null);
        }
        return delegate.createMediaSource(mediaItem);
    }

    /**
     * playbackProperties and drmConfiguration are non-null here because this provider is installed
     * only after checking both for the item being built.
     */
    private DrmSessionManager buildOfflineDrmSessionManager(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drm = mediaItem.playbackProperties.drmConfiguration;
        String licenseUri = drm.licenseUri == null ? "" : drm.licenseUri.toString();
        // The scheme uuid and the multi-session flag come from the item's own DRM configuration.
        DefaultDrmSessionManager sessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drm.uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(drm.multiSession)
                .build(new HttpMediaDrmCallback(licenseUri, new DefaultHttpDataSource.Factory()));
        // setMode must run before any session is acquired, which holds because the manager was
        // just built; Base64.decode throws IllegalArgumentException on text that isn't valid
        // base64.
        sessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK,
                Base64.decode(offlineLicense, Base64.DEFAULT));
        return sessionManager;
    }
}
