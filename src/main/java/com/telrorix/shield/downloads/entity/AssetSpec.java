/*
 * Describes an asset to be downloaded, either built by a caller or read from JSON. Images and
 * subtitles are already held as string maps, and an ActionToken is carried alongside them. Every
 * field is final and is exposed only through getters.
 */
package com.telrorix.shield.downloads.entity;

import com.telrorix.shield.drm.entity.ActionToken;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AssetSpec {
    @SerializedName("id")
    private final String assetId;
    @SerializedName("url")
    private final String assetUrl;
    @SerializedName("title")
    private final String assetTitle;
    @SerializedName("extraData")
    private final String extraData;
    @SerializedName("images")
    private final Map<String, String> images;
    @SerializedName("subtitles")
    private final Map<String, String> subtitles;
    @SerializedName("actionToken")
    private final ActionToken actionToken;

    /**
     * Stores the maps as given, without copying them, so later changes to a passed map show
     * through getImages and getSubtitles.
     */
    public AssetSpec(String assetId, String assetUrl, String assetTitle, String extraData, Map<String, String> images, Map<String, String> subtitles,
                     ActionToken actionToken) {
        this.assetId = assetId;
        this.assetTitle = assetTitle;
        this.assetUrl = assetUrl;
        this.extraData = extraData;
        this.images = images;
        this.subtitles = subtitles;
        this.actionToken = actionToken;
    }

    /**
     * Gson fills the final fields by reflection, and any key missing from the JSON leaves its
     * field null.
     */
    public static AssetSpec fromJson(String assetSpec) {
        return new Gson().fromJson(assetSpec, AssetSpec.class);
    }

    public ActionToken getActionToken() {
        return actionToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getId() {
        return assetId;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public Map<String, String> getSubtitles() {
        return subtitles;
    }

    public String getTitle() {
        return assetTitle;
    }

    public String getUrl() {
        return assetUrl;
    }

    /**
     * Writes under the same SerializedName keys that fromJson reads, so the output can be parsed
     * back by fromJson.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
