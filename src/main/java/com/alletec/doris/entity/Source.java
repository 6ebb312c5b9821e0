/*
 * Holds everything the player needs for one item: a MediaItem plus settings kept beside it, such
 * as content type, DAI and Mux properties, offline flags, a video size cap and a start point.
 * Every field is final and is set once by the package-private constructor, which SourceBuilder
 * calls; the fromUri shortcuts also go through SourceBuilder. The constructor turns a content type
 * of -1 into one inferred from the media item's URI and MIME type. equals and hashCode cover every
 * field, and the deprecated getters map older names onto the Mux and audio fields.
 */
package com.alletec.doris.entity;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.alletec.doris.analytics.MuxData;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

public class Source {

    private final String id;
    private final String extension;
    private final VideoType videoType;
    private final MediaItem mediaItem;
    private final ImaDaiProperties imaDaiProperties;
    private final MuxProperties muxProperties;
    /**
     * After construction this holds either the caller's value or the type inferred from the media
     * item, never the -1 marker.
     */
    private final int contentType;
    private final boolean shouldPlayOffline;
    private final String offlineLicense;
    private final Uri audioThumbnailUri;
    private final String audioTitle;
    /**
     * Width and height stay 0 when SourceBuilder.setMaxVideoSize was never called.
     */
    private final int maxVideoWidth;
    private final int maxVideoHeight;
    /**
     * C.INDEX_UNSET when the builder's no-argument constructor was used and no index was set.
     */
    private final int initialWindowIndex;
    /**
     * C.TIME_UNSET unless a position was set on the builder.
     */
    private final long initialPosition;

    /**
     * Builds a MediaItem with only a URI, so the builder defaults apply: content type -1 is
     * inferred from that URI, and index and position stay unset.
     */
    public static Source fromUri(String url) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();
        return new SourceBuilder().setMediaItem(mediaItem).build();
    }

    public static Source fromUri(Uri uri) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        return new SourceBuilder().setMediaItem(mediaItem).build();
    }

    /**
     * Delegates with the track's URI, name as label and ISO code as language.
     */
    public static MediaItem.Subtitle buildSubtitle(TextTrack textTrack) {
        return buildSubtitle(textTrack.getUri(), textTrack.getName(), textTrack.getIsoCode());
    }

    /**
     * The MIME type comes from a case-insensitive suffix check on the last path segment:
     * "subs/EN.SRT" gives SubRip and "a.ttml" gives TTML. Any other name, or a URI with no path
     * segment, falls back to WebVTT.
     */
    public static MediaItem.Subtitle buildSubtitle(Uri uri, String label, String language) {
        String mimeType;
        String lastPath = uri.getLastPathSegment();
        if (lastPath != null) {
            if (lastPath.toLowerCase().endsWith("srt")) {
                mimeType = MimeTypes.APPLICATION_SUBRIP;
            } else if (lastPath.toLowerCase().endsWith("ttml")) {
                mimeType = MimeTypes.APPLICATION_TTML;
            } else {
                mimeType = MimeTypes.TEXT_VTT;
            }
        } else {
            mimeType = MimeTypes.TEXT_VTT;
        }
        // The two zeros are the selection flags and role flags, so the subtitle is marked neither
        // default nor forced and has no role.
        return new MediaItem.Subtitle(
                uri,
                mimeType,
                language,
                0,
                0,
                label);
    }


    /**
     * mediaItem.playbackProperties must be non-null, because the inference and getUrl/getUri read
     * it; SourceBuilder.build checks this before calling.
     */
    Source(String id,
           String extension,
           @Nullable VideoType videoType,
           MediaItem mediaItem,
           @Nullable ImaDaiProperties imaDaiProperties,
           @Nullable MuxProperties muxProperties,
           int contentType,
           boolean shouldPlayOffline,
           @Nullable String offlineLicense,
           @Nullable Uri audioThumbnailUri,
           @Nullable String audioTitle,
           int maxVideoWidth,
           int maxVideoHeight,
           int initialWindowIndex,
           long initialPosition) {
        this.id = id;
        this.extension = extension;
        this.videoType = videoType;
        this.mediaItem = mediaItem;
        this.imaDaiProperties = imaDaiProperties;
        this.muxProperties = muxProperties;
        // -1 means the content type is unknown and is inferred from the media item.
        this.contentType =
                contentType == -1
                        ? Util.inferContentTypeForUriAndMimeType(
                        mediaItem.playbackProperties.uri, mediaItem.playbackProperties.mimeType)
                        : contentType;
        this.shouldPlayOffline = shouldPlayOffline;
        this.offlineLicense = offlineLicense;
        this.audioThumbnailUri = audioThumbnailUri;
        this.audioTitle = audioTitle;
        this.maxVideoWidth = maxVideoWidth;
        this.maxVideoHeight = maxVideoHeight;
        this.initialWindowIndex = initialWindowIndex;
        this.initialPosition = initialPosition;
    }

    /**
     * Older name for the audio title.
     */
    @Deprecated
    @Nullable public String getTitle() {
        return getAudioTitle();
    }

    /**
     * Null when no Mux properties were set.
     */
    @Deprecated
    @Nullable public MuxData getMuxData() {
        MuxProperties muxProperties = getMuxProperties();
        return muxProperties == null ? null : muxProperties.getMuxData();
    }

    /**
     * Null when no Mux properties were set.
     */
    @Deprecated
    @Nullable public View getVideoSurfaceView() {
        MuxProperties muxProperties = getMuxProperties();
        return muxProperties == null ? null : muxProperties.getVideoSurfaceView();
    }

    /**
     * String form of the audio thumbnail URI, or null when none was set.
     */
    @Deprecated
    @Nullable public String getThumbnailUrl() {
        Uri audioThumbnailUri = getAudioThumbnailUri();
        return audioThumbnailUri == null ? null : audioThumbnailUri.toString();
    }

    @Nullable public String getId() {
        return id;
    }

    @Nullable public String getExtension() {
        return extension;
    }

    @Nullable public VideoType getVideoType() {
        return videoType;
    }

    /**
     * For a DAI source this is the rewritten address, e.g. asset key "k1" gives "imadai:k1", not
     * the URL given to the builder.
     */
    public String getUrl() {
        return getMediaItem().playbackProperties.uri.toString();
    }

    public Uri getUri() {
        return getMediaItem().playbackProperties.uri;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Nullable public ImaDaiProperties getImaDaiProperties() {
        return imaDaiProperties;
    }

    @Nullable public MuxProperties getMuxProperties() {
        return muxProperties;
    }

    public int getContentType() {
        return contentType;
    }

    public boolean shouldPlayOffline() {
        return shouldPlayOffline;
    }

    @Nullable public String getOfflineLicense() {
        return offlineLicense;
    }

    @Nullable public Uri getAudioThumbnailUri() {
        return audioThumbnailUri;
    }

    @Nullable public String getAudioTitle() {
        return audioTitle;
    }

    public int getMaxVideoWidth() {
        return maxVideoWidth;
    }

    public int getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public int getInitialWindowIndex() {
        return initialWindowIndex;
    }

    public long getInitialPosition() {
        return initialPosition;
    }

    /**
     * Compares every field. Util.areEqual treats two nulls as equal, and the MediaItem is compared
     * through its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Source)) {
            return false;
        }
        Source source = (Source) o;
        return Util.areEqual(id, source.id)
                && Util.areEqual(extension, source.extension)
                && Util.areEqual(videoType, source.videoType)
                && Util.areEqual(mediaItem, source.mediaItem)
                && Util.areEqual(imaDaiProperties, source.imaDaiProperties)
                && Util.areEqual(muxProperties, source.muxProperties)
                && contentType == source.contentType
                && shouldPlayOffline == source.shouldPlayOffline
                && Util.areEqual(offlineLicense, source.offlineLicense)
                && Util.areEqual(audioThumbnailUri, source.audioThumbnailUri)
                && Util.areEqual(audioTitle, source.audioTitle)
                && maxVideoWidth == source.maxVideoWidth
                && maxVideoHeight == source.maxVideoHeight
                && initialWindowIndex == source.initialWindowIndex
                && initialPosition == source.initialPosition;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        result = 31 * result + (videoType != null ? videoType.hashCode() : 0);
        // mediaItem is hashed without a null check because every instance is built with one.
        result = 31 * result + mediaItem.hashCode();
        result = 31 * result + (imaDaiProperties != null ? imaDaiProperties.hashCode() : 0);
        result = 31 * result + (muxProperties != null ? muxProperties.hashCode() : 0);
        result = 31 * result + contentType;
        result = 31 * result + (shouldPlayOffline ? 1 : 0);
        result = 31 * result + (offlineLicense != null ? offlineLicense.hashCode() : 0);
        result = 31 * result + (audioThumbnailUri != null ? audioThumbnailUri.hashCode() : 0);
        result = 31 * result + (audioTitle != null ? audioTitle.hashCode() : 0);
        result = 31 * result + maxVideoWidth;
        result = 31 * result + maxVideoHeight;
        result = 31 * result + initialWindowIndex;
        // Folds the long into an int by XORing its high and low halves, e.g. (1L << 32) | 5 gives
        // 1 ^ 5 = 4.
        result = 31 * result + (int) (initialPosition ^ (initialPosition >>> 32));
        return result;
    }

    /**
     * Groups the analytics data, the user's identity and the view that shows the video.
     * SourceBuilder creates one only when both the data map and the view are non-null.
     */
    public static final class MuxProperties {

        private final MuxData muxData;
        private final String uuid;
        private final View videoSurfaceView;

        /**
         * @param muxData Mux data.
         * @param uuid An identity of the current user.
         * @param videoSurfaceView View(e.g. a SurfaceView or TextureView) where the video will be
         *                         displayed.
         */
        public MuxProperties(MuxData muxData, String uuid, View videoSurfaceView) {
            this.muxData = muxData;
            this.uuid = uuid;
            this.videoSurfaceView = videoSurfaceView;
        }

        /** Returns Mux data. */
        public MuxData getMuxData() {
            return muxData;
        }

        /** Returns an identity of the current user. */
        public String getUuid() {
            return uuid;
        }

        /** Returns view(e.g. a SurfaceView or TextureView) where the video will be displayed. */
        public View getVideoSurfaceView() {
            return videoSurfaceView;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MuxProperties)) {
                return false;
            }
            MuxProperties that = (MuxProperties) o;
            // The view is compared by reference, so two equal-looking views count as different
            // unless they are the same object; the data and uuid are compared by value.
            return Util.areEqual(muxData, that.muxData)
                    && videoSurfaceView == that.videoSurfaceView
                    && Util.areEqual(uuid, that.uuid);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields as equals with the 31 multiplier; a null uuid adds 0.
            int result = muxData.hashCode();
            result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
            result = 31 * result + videoSurfaceView.hashCode();
            return result;
        }
    }
}
