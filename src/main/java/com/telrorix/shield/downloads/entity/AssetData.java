/*
 * Persists one downloaded asset in Realm and converts it to and from JSON with Gson, using the
 * SerializedName keys as field names. Images and subtitles are stored as JSON strings and parsed
 * lazily into cached string maps. The download state is stored as its enum constant name and
 * turned back into the enum on first read. The Ignore fields hold those parsed forms, so Realm
 * never stores them and each object instance rebuilds them. toJson detaches a managed object from
 * Realm before serializing it.
 */
package com.telrorix.shield.downloads.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AssetData extends RealmObject {
    @SerializedName("id")
    private String assetId;
    @SerializedName("url")
    private String assetUrl;
    @SerializedName("title")
    private String assetTitle;
    @SerializedName("extraData")
    private String extraData;
    /**
     * Holds a JSON object of string keys to string values, for example {"k":"v"}, which
     * getImagesMap parses into a one-entry map.
     */
    @SerializedName("images")
    private String images;
    @SerializedName("subtitles")
    private String subtitles;
    @SerializedName("downloadId")
    private String downloadId;
    @SerializedName("quality")
    private String quality;
    @SerializedName("language")
    private String language;
    @SerializedName("offlineLicenseId")
    private String offlineLicenseId;
    @SerializedName("localFileUri")
    private String localFileUri;
    @SerializedName("expiryDate")
    private Long expiryDate;
    @SerializedName("playTime")
    private Long playTime;
    @SerializedName("progress")
    private Double downloadProgress;
    /**
     * Holds the enum constant name of the state, which is the only form Realm stores; null means
     * no state has been set.
     */
    @SerializedName("downloadState")
    private String downloadState;
    /**
     * Caches the enum parsed by getDownloadState; because it is transient, Gson leaves it out and
     * only the name string is serialized.
     */
    @Ignore
    private transient DownloadState downloadStateValue;
    @Ignore
    private Map<String, String> imagesMap;
    @Ignore
    private Map<String, String> subtitlesMap;

    public static AssetData fromJson(String json) {
        return new Gson().fromJson(json, AssetData.class);
    }

    public String getDownloadId() {
        return downloadId;
    }

    public Double getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Parses the stored name once and caches the result. A null name returns null, and a name that
     * matches no DownloadState constant makes valueOf throw IllegalArgumentException.
     */
    public DownloadState getDownloadState() {
        if (downloadStateValue == null && downloadState != null)
            downloadStateValue = DownloadState.valueOf(downloadState);
        return downloadStateValue;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public String getExtra() {
        return extraData;
    }

    public String getId() {
        return assetId;
    }

    public String getImages() {
        return images;
    }

    /**
     * Builds the map only on the first call, so later reads return the same map instance; it
     * returns null while images is null.
     */
    public Map<String, String> getImagesMap() {
        if (images != null && imagesMap == null) {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type,
            // which a plain class literal would lose to erasure.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            imagesMap = new Gson().fromJson(images, type);
        }
        return imagesMap;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocalFileUri() {
        return localFileUri;
    }

    public String getOfflineLicense() {
        return offlineLicenseId;
    }

    public Long getPlayTime() {
        return playTime;
    }

    public String getQuality() {
        return quality;
    }

    public Map<String, String> getSubtitlesMap() {
        if (subtitles != null && subtitlesMap == null) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            subtitlesMap = new Gson().fromJson(subtitles, type);
        }
        return subtitlesMap;
    }

    public String getTitle() {
        return assetTitle;
    }

    public String getUrl() {
        return assetUrl;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadProgress(Double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Writes both forms together so the cached enum and the stored name stay in step; passing null
     * clears both.
     */
    public void setDownloadState(DownloadState downloadState) {
        this.downloadStateValue = downloadState;
        this.downloadState = downloadState != null ? downloadState.name() : null;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExtra(String extra) {
        this.extraData = extra;
    }

    public void setId(String assetId) {
        this.assetId = assetId;
    }

    public void setImages(String images) {
        this.images = images;
        // Parses right away when no map is cached yet, so malformed JSON throws from Gson here
        // rather than on a later read.
        getImagesMap();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    public void setOfflineLicense(String offlineLicense) {
        this.offlineLicenseId = offlineLicense;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
        // Does the same early parse as setImages, for the subtitles map.
        getSubtitlesMap();
    }

    public void setTitle(String title) {
        this.assetTitle = title;
    }

    public void setUrl(String url) {
        this.assetUrl = url;
    }

    /**
     * A managed object is first copied out of Realm, because Gson reads fields directly while a
     * managed object serves its values through Realm. The copy is unmanaged, so the recursive call
     * takes the plain Gson branch.
     */
    public String toJson() {
        if (this.isManaged())
            return getRealm().copyFromRealm(this).toJson();
        return new Gson().toJson(this);
    }
}
