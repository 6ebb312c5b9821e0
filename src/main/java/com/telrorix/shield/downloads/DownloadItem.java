package com.telrorix.shield.downloads;

import java.util.Map;

/**
 * Immutable description of one download request; only the download id is set after construction.
 */
final class DownloadItem {
  final String id;
  final String url;
  final String licenseUrl;
  final String drmToken;
  final Map<String, String> subtitles;
  private String downloadId;

  DownloadItem(
      String id,
      String url,
      String licenseUrl,
      String drmToken,
      Map<String, String> subtitles
  ) {
    this.id = id;
    this.url = url;
    this.licenseUrl = licenseUrl;
    this.drmToken = drmToken;
    this.subtitles = subtitles;
  }

  /**
   * Null until a download id has been assigned.
   */
  public String getDownloadId() {
    return downloadId;
  }

  public void setDownloadId(String downloadId) {
    this.downloadId = downloadId;
  }
}
