/*
 * The constructor is package-private, so other packages can't create one directly, and every field
 * is final. isVod tells the two kinds apart by assetKey alone, whatever contentSourceId and
 * videoId hold. equals and hashCode cover all nine fields. Two requests therefore count as the
 * same only when every field matches, including the ad tag parameters' entries and both validity
 * bounds.
 */
package com.alletec.doris.entity;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

/**
 * The IMA DAI stream request of a source: a live stream by asset key, or a pre-recorded one by
 * content source id and video id; built by ImaDaiPropertiesBuilder.
 */
public final class ImaDaiProperties {
    @Nullable private final String assetKey;
    @Nullable private final String contentSourceId;
    @Nullable private final String videoId;
    @Nullable private final String authToken;
    @Nullable private final String apiKey;
    @Nullable private final Uri fallbackUri;
    @Nullable private final AdTagParameters adTagParameters;
    /**
     * These two bounds are read only by equals and hashCode in this class.
     */
    private final long adTagParametersValidFrom;
    private final long adTagParametersValidUntil;

    ImaDaiProperties(@Nullable String assetKey, @Nullable String contentSourceId,
                     @Nullable String videoId, @Nullable String authToken, @Nullable String apiKey,
                     @Nullable Uri fallbackUri, @Nullable AdTagParameters adTagParameters,
                     long adTagParametersValidFrom, long adTagParametersValidUntil) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.authToken = authToken;
        this.apiKey = apiKey;
        this.fallbackUri = fallbackUri;
        this.adTagParameters = adTagParameters;
        this.adTagParametersValidFrom = adTagParametersValidFrom;
        this.adTagParametersValidUntil = adTagParametersValidUntil;
    }

    /** A stream without an asset key is pre-recorded. */
    public boolean isVod() {
        return assetKey == null;
    }

    @Nullable public String getAssetKey() {
        return assetKey;
    }

    @Nullable public String getContentSourceId() {
        return contentSourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImaDaiProperties)) {
            return false;
        }
        ImaDaiProperties that = (ImaDaiProperties) o;
        // Util.areEqual treats two nulls as equal, so an absent field matches an absent field.
        return Util.areEqual(assetKey, that.assetKey)
                && Util.areEqual(contentSourceId, that.contentSourceId)
                && Util.areEqual(videoId, that.videoId)
                && Util.areEqual(authToken, that.authToken)
                && Util.areEqual(apiKey, that.apiKey)
                && Util.areEqual(fallbackUri, that.fallbackUri)
                && Util.areEqual(adTagParameters, that.adTagParameters)
                && adTagParametersValidFrom == that.adTagParametersValidFrom
                && adTagParametersValidUntil == that.adTagParametersValidUntil;
    }

    @Override
    public int hashCode() {
        // Nulls count as 0, and each step multiplies by 31 before adding, so with every field null
        // and both longs 0 the result is 0; int overflow simply wraps.
        int result = assetKey != null ? assetKey.hashCode() : 0;
        result = 31 * result + (contentSourceId != null ? contentSourceId.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
        result = 31 * result + (apiKey != null ? apiKey.hashCode() : 0);
        result = 31 * result + (fallbackUri != null ? fallbackUri.hashCode() : 0);
        result = 31 * result + (adTagParameters != null ? adTagParameters.hashCode() : 0);
        // Long.hashCode xors the high and low halves, e.g. 1 gives 1 and 2^32 gives 1 as well.
        result = 31 * result + Long.hashCode(adTagParametersValidFrom);
        result = 31 * result + Long.hashCode(adTagParametersValidUntil);
        return result;
    }
}
