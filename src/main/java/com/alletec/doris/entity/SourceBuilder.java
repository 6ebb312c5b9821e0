/*
 * Collects the settings for one Source and produces it through a single build call. Settings that
 * belong to the media item (URI, DRM, subtitles) go into a MediaItem.Builder created on first use;
 * the rest go into plain fields. Every setter checks buildCalled, so nothing can change after
 * build. Some setters also set other fields: setExtension sets the content type and setDrmParams
 * sets the offline license. At build time, DAI properties replace the URI with a pseudo-URI made
 * from the stream key.
 */
package com.alletec.doris.entity;

import static com.google.android.exoplayer2.util.Assertions.checkState;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.drm.utils.Utils;
import com.alletec.doris.analytics.MuxData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SourceBuilder {

    /**
     * Prefix of the pseudo-URI that marks a DAI stream; the stream key is appended directly after
     * the colon.
     */
    public static final String SCHEME_DAI = "imadai:";

    private String id;
    private String extension;
    private VideoType videoType;
    private MediaItem.Builder mediaItemBuilder;
    private ImaDaiProperties imaDaiProperties;
    private Source.MuxProperties muxProperties;
    private String uuid;
    private int contentType;
    private boolean shouldPlayOffline;
    private String offlineLicense;
    private Uri audioThumbnailUri;
    private String audioTitle;
    private int maxVideoWidth;
    private int maxVideoHeight;
    private int initialWindowIndex;
    private long initialPosition;
    private boolean buildCalled;

    public SourceBuilder() {
        // -1 lets the content type be inferred from the media item.
        contentType = -1;
        initialWindowIndex = C.INDEX_UNSET;
        initialPosition = C.TIME_UNSET;
    }

    /**
     * Reopens an existing Source for editing; the copied content type is already resolved, so
     * changing the URI afterwards does not trigger inference again.
     */
    public SourceBuilder(Source source) {
        this.id = source.getId();
        this.extension = source.getExtension();
        this.videoType = source.getVideoType();
        this.mediaItemBuilder = source.getMediaItem().buildUpon();
        // A media ID that only repeats the old URI is dropped, so that after setUrl or the DAI
        // rewrite the rebuilt item's ID does not keep naming the old address.
        if (source.getMediaItem().playbackProperties.uri.toString().equals(source.getMediaItem().mediaId)) {
            this.mediaItemBuilder.setMediaId(null);
        }
        this.imaDaiProperties = source.getImaDaiProperties();
        this.muxProperties = source.getMuxProperties();
        this.contentType = source.getContentType();
        this.shouldPlayOffline = source.shouldPlayOffline();
        this.offlineLicense = source.getOfflineLicense();
        this.audioThumbnailUri = source.getAudioThumbnailUri();
        this.audioTitle = source.getAudioTitle();
        this.maxVideoWidth = source.getMaxVideoWidth();
        this.maxVideoHeight = source.getMaxVideoHeight();
        this.initialWindowIndex = source.getInitialWindowIndex();
        this.initialPosition = source.getInitialPosition();
        // Resets the flag so the copy can be built once, whatever the state of the builder the
        // Source came from.
        buildCalled = false;
    }

    @Deprecated
    @CanIgnoreReturnValue
    public SourceBuilder setTitle(@Nullable String title) {
        return setAudioTitle(title);
    }

    @Deprecated
    @CanIgnoreReturnValue
    public SourceBuilder setMuxData(@Nullable Map<String, Object> muxData,
                                    String uuid,
                                    View videoSurfaceView) {
        return setMuxProperties(muxData, uuid, videoSurfaceView);
    }

    @Deprecated
    @CanIgnoreReturnValue
    public SourceBuilder setThumbnailUrl(@Nullable String thumbnailUrl) {
        return setAudioThumbnailUrl(thumbnailUrl);
    }

    @CanIgnoreReturnValue
    public SourceBuilder setId(@Nullable String id) {
        checkState(!buildCalled);
        this.id = id;
        return this;
    }

    /**
     * "m3u8" selects HLS and "mpd" selects DASH, ignoring case; any other value, or null, leaves
     * the content type unchanged. A later setContentType overrides this, so call order decides the
     * result.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setExtension(@Nullable String extension) {
        checkState(!buildCalled);
        this.extension = extension;
        if (extension != null) {
            if (extension.equalsIgnoreCase("m3u8")) {
                setContentType(C.TYPE_HLS);
            } else if (extension.equalsIgnoreCase("mpd")) {
                setContentType(C.TYPE_DASH);
            }
        }
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setVideoType(@Nullable VideoType videoType) {
        checkState(!buildCalled);
        this.videoType = videoType;
        return this;
    }

    /**
     * Creates the media item builder if none exists, after which setMediaItem and
     * setMediaItemBuilder will fail their state check.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setUrl(String url) {
        checkState(!buildCalled);
        getMediaItemBuilder().setUri(url);
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setUri(Uri uri) {
        checkState(!buildCalled);
        getMediaItemBuilder().setUri(uri);
        return this;
    }

    /**
     * A null token changes nothing. Otherwise the token's scheme, license URL and headers go onto
     * the media item, an X-DRM-INFO header is added to a non-empty header map, multi-session is
     * turned off, and the token's offline license replaces any value set earlier.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setDrmParams(@Nullable ActionToken token) {
        checkState(!buildCalled);
        if (token != null) {
            getMediaItemBuilder().setDrmUuid(Util.getDrmUuid(token.getDrmScheme()));
            getMediaItemBuilder().setDrmLicenseUri(token.getLicensingServerUrl());
            Map<String, String> params = Utils.getParams(token);
            if (params != null && !params.isEmpty()) {
                // put requires the map returned by Utils.getParams to be modifiable.
                params.put(
                        "X-DRM-INFO",
                        Utils.createXDrmInfoHeader(
                                Utils.getSystem(C.WIDEVINE_UUID), null));
            }
            getMediaItemBuilder().setDrmLicenseRequestHeaders(params);
            getMediaItemBuilder().setDrmMultiSession(false);
            setOfflineLicense(token.getOfflineLicense());
        }
        return this;
    }

    /**
     * Null or empty input keeps any existing subtitles; otherwise the list is replaced with one
     * subtitle per track, in array order.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setTextTracks(TextTrack[] textTracks) {
        checkState(!buildCalled);
        if (textTracks != null && textTracks.length > 0) {
            List<MediaItem.Subtitle> subtitles = new ArrayList<>();
            for (TextTrack track : textTracks) {
                subtitles.add(Source.buildSubtitle(track));
            }
            getMediaItemBuilder().setSubtitles(subtitles);
        }
        return this;
    }

    /**
     * Fails if a media item builder already exists, including one created by setUrl, setUri,
     * setDrmParams or setTextTracks; so call this first. Null is a no-op.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setMediaItem(@Nullable MediaItem mediaItem) {
        checkState(!buildCalled && mediaItemBuilder == null);
        if (mediaItem != null) {
            this.mediaItemBuilder = mediaItem.buildUpon();
        }
        return this;
    }

    /**
     * The given builder is kept by reference, so changes the caller makes to it before build still
     * take effect.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setMediaItemBuilder(@Nullable MediaItem.Builder builder) {
        checkState(!buildCalled && mediaItemBuilder == null);
        if (builder != null) {
            this.mediaItemBuilder = builder;
        }
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setImaDaiProperties(@Nullable ImaDaiProperties imaDaiProperties) {
        checkState(!buildCalled);
        this.imaDaiProperties = imaDaiProperties;
        return this;
    }

    /**
     * MuxProperties are created only when both the map and the view are non-null; otherwise any
     * earlier MuxProperties are kept, while uuid is stored in every case.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setMuxProperties(@Nullable Map<String, Object> muxProperties,
                                          String uuid,
                                          View videoSurfaceView) {
        checkState(!buildCalled);
        this.uuid = uuid;
        if (muxProperties != null && videoSurfaceView != null) {
            this.muxProperties =
                    new Source.MuxProperties(new MuxData(muxProperties), uuid, videoSurfaceView);
        }
        return this;
    }


    /**
     * Stored as given; passing -1 hands the choice back to inference from the media item.
     */
    @CanIgnoreReturnValue
    public SourceBuilder setContentType(int contentType) {
        checkState(!buildCalled);
        this.contentType = contentType;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setShouldPlayOffline(boolean shouldPlayOffline) {
        checkState(!buildCalled);
        this.shouldPlayOffline = shouldPlayOffline;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setOfflineLicense(@Nullable String offlineLicense) {
        checkState(!buildCalled);
        this.offlineLicense = offlineLicense;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setAudioThumbnailUrl(@Nullable String audioThumbnailUrl) {
        checkState(!buildCalled);
        this.audioThumbnailUri = audioThumbnailUrl == null ? null : Uri.parse(audioThumbnailUrl);
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setAudioTitle(@Nullable String title) {
        checkState(!buildCalled);
        this.audioTitle = title;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setMaxVideoSize(int width, int height) {
        checkState(!buildCalled);
        this.maxVideoWidth = width;
        this.maxVideoHeight = height;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setInitialWindowIndex(int initialWindowIndex) {
        checkState(!buildCalled);
        this.initialWindowIndex = initialWindowIndex;
        return this;
    }

    @CanIgnoreReturnValue
    public SourceBuilder setInitialPlaybackPosition(long initialPosition) {
        checkState(!buildCalled);
        this.initialPosition = initialPosition;
        return this;
    }

    /**
     * The DAI URI rewrite runs before the state check. The check fails on a second build or when
     * no URI was ever set, because the item then has no playback properties.
     */
    public Source build() {
        MediaItem mediaItem = updateMediaItemBuilder().build();
        checkState(!buildCalled && mediaItem.playbackProperties != null);
        buildCalled = true;
        return new Source(
                id,
                extension,
                videoType,
                mediaItem,
                imaDaiProperties,
                muxProperties,
                contentType,
                shouldPlayOffline,
                offlineLicense,
                audioThumbnailUri,
                audioTitle,
                maxVideoWidth,
                maxVideoHeight,
                initialWindowIndex,
                initialPosition
        );
    }

    /**
     * A VOD stream uses the content source ID and a live stream the asset key; e.g. live key "k1"
     * gives "imadai:k1". A missing key throws IllegalStateException, and the rewrite replaces any
     * URI set earlier.
     */
    private MediaItem.Builder updateMediaItemBuilder() {
        if (imaDaiProperties != null) {
            String streamKey = imaDaiProperties.isVod() ?
                    imaDaiProperties.getContentSourceId() :
                    imaDaiProperties.getAssetKey();
            checkState(streamKey != null);
            getMediaItemBuilder().setUri(SCHEME_DAI + streamKey);
        }
        return getMediaItemBuilder();
    }

    /**
     * Creates the builder on first use so any media-item setter can be called without
     * setMediaItem.
     */
    private MediaItem.Builder getMediaItemBuilder() {
        if (mediaItemBuilder == null) {
            mediaItemBuilder = new MediaItem.Builder();
        }
        return mediaItemBuilder;
    }
}
