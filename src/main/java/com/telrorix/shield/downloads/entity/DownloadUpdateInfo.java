/*
 * Immutable value passed from the download provider to subscribers. Every field is final and set
 * once by the five-argument constructor, and the shorter constructors delegate to it with nulls. A
 * null expiryDate means the expiry did not change, and a null error means no error.
 */
package com.telrorix.shield.downloads.entity;

/**
 * One change of a download: its progress (0 to 1) and state, with the new license expiry (epoch
 * seconds) when that changed, and the error when the state is ERROR.
 */
public class DownloadUpdateInfo {
    private final String id;
    /**
     * Boxed, so null is possible; BaseDownloadProvider reports 0 when the manager has no
     * percentage.
     */
    private final Double progress;
    private final DownloadState state;
    private final Long expiryDate;
    private final Throwable error;

    /**
     * For plain state or progress changes; expiry and error are both null.
     */
    public DownloadUpdateInfo(String id, Double progress, DownloadState state) {
        this(id, progress, state, null, null);
    }

    /**
     * For an expiry change; error stays null.
     */
    public DownloadUpdateInfo(String id, Double progress, DownloadState state, Long expiryDate) {
        this(id, progress, state, expiryDate, null);
    }

    public DownloadUpdateInfo(String id, Double progress, DownloadState state, Long expiryDate,
                              Throwable error) {
        this.id = id;
        this.progress = progress;
        this.state = state;
        this.expiryDate = expiryDate;
        this.error = error;
    }

    public String getId() {
        return id;
    }

    public Double getProgress() {
        return progress;
    }

    public DownloadState getState() {
        return state;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        // Includes every field, nulls shown as "null", for logging.
        return "DownloadUpdateInfo{id=" + id + ", progress=" + progress + ", state=" + state
                + ", expiryDate=" + expiryDate + ", error=" + error + "}";
    }
}
