/*
 * States are stored by name, so renaming a constant leaves saved states unreadable.
 */
package com.telrorix.shield.downloads.entity;

/**
 * State of one download as stored by name in AssetData and sent with each DownloadUpdateInfo.
 */
public enum DownloadState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    ERROR
}
