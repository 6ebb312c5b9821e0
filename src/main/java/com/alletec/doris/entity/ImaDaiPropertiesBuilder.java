package com.alletec.doris.entity;

import static com.google.android.exoplayer2.util.Assertions.checkState;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A builder for {@link ImaDaiProperties} instances.
 */
public final class ImaDaiPropertiesBuilder {

    /**
     * Every field is left at its Java default until its setter runs, so build() passes null
     * Strings and 0 timestamps for anything never set.
     */
    private String assetKey;
    private String contentSourceId;
    private String videoId;
    private String authToken;

    private String apiKey;
    private Uri fallbackUri;
    private AdTagParameters adTagParameters;
    /**
     * The valid-from and valid-until values are stored exactly as given, with no check that from
     * is before until.
     */
    private long adTagParametersValidFrom;
    private long adTagParametersValidUntil;
    /**
     * Set by build(); every setter and a second build() fail checkState once it is true, so one
     * builder yields at most one instance.
     */
    private boolean buildCalled;

    /**
     * Sets the asset key, for a live stream.
     *
     * @param assetKey The asset key for the live stream or pre-recorded stream.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setAssetKey(String assetKey) {
        // Throws IllegalStateException after build(), the same guard every setter uses.
        checkState(!buildCalled);
        this.assetKey = assetKey;
        return this;
    }

    /**
     * Sets the content source id, for a pre-recorded stream.
     *
     * @param contentSourceId The content source id for the pre-recorded video.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setContentSourceId(String contentSourceId) {
        checkState(!buildCalled);
        this.contentSourceId = contentSourceId;
        return this;
    }

    /**
     * Sets the video id, for a pre-recorded stream.
     *
     * @param videoId The video id for the pre-recorded video.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setVideoId(String videoId) {
        checkState(!buildCalled);
        this.videoId = videoId;
        return this;
    }

    /**
     * Sets the stream authorization token.
     *
     * @param authToken The authorization token for the stream.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setAuthToken(String authToken) {
        checkState(!buildCalled);
        this.authToken = authToken;
        return this;
    }

    /**
     * Sets the API key.
     *
     * @param apiKey The API key.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setApiKey(String apiKey) {
        checkState(!buildCalled);
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Sets the fallback URL.
     *
     * @param fallbackUrl The fallback URL.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setFallbackUrl(@Nullable String fallbackUrl) {
        checkState(!buildCalled);
        // A null URL stays null instead of being parsed, so the fallback remains absent rather
        // than an empty Uri.
        this.fallbackUri = fallbackUrl == null ? null : Uri.parse(fallbackUrl);
        return this;
    }

    /**
     * Sets the custom ad tag parameters.
     *
     * @param adTagParameters The custom ad tag parameters.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setAdTagParameters(AdTagParameters adTagParameters) {
        checkState(!buildCalled);
        this.adTagParameters = adTagParameters;
        return this;
    }

    /**
     * Sets the custom ad tag parameters valid from timestamp.
     *
     * @param adTagParametersValidFrom The custom ad tag parameters valid from timestamp.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setAdTagParametersValidFrom(long adTagParametersValidFrom) {
        checkState(!buildCalled);
        this.adTagParametersValidFrom = adTagParametersValidFrom;
        return this;
    }

    /**
     * Sets the custom ad tag parameters valid until timestamp.
     *
     * @param adTagParametersValidUntil The custom ad tag parameters valid until timestamp.
     * @return This builder, for convenience.
     */
    public ImaDaiPropertiesBuilder setAdTagParametersValidUntil(long adTagParametersValidUntil) {
        checkState(!buildCalled);
        this.adTagParametersValidUntil = adTagParametersValidUntil;
        return this;
    }

    /**
     * Builds the {@link ImaDaiProperties} instance.
     *
     * <p>Must be called at most once for the same {@link ImaDaiPropertiesBuilder} instance.
     */
    public ImaDaiProperties build() {
        // Checked before the flag is set, so a second call throws before any new instance is
        // created.
        checkState(!buildCalled);
        buildCalled = true;
        return new ImaDaiProperties(
                assetKey,
                contentSourceId,
                videoId,
                authToken,
                apiKey,
                fallbackUri,
                adTagParameters,
                adTagParametersValidFrom,
                adTagParametersValidUntil);
    }
}
