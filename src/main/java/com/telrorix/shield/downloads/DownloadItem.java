package com.telrorix.shield.downloads;

import java.util.Map;

/**
 * Immutable description of one download request; only the local path is set after construction.
 */
final class DownloadItem {
  final String id;
  final String url;
  final String title;
  final String language;
  final Map<String, String> headers;
  private String localPath;

  DownloadItem(
      String id,
      String url,
      String title,
      String language,
      Map<String, String> headers
  ) {
    this.id = id;
    this.url = url;
    this.title = title;
    this.language = language;
    this.headers = headers;
  }

  /**
   * Null until a local path has been assigned.
   */
  public String getLocalPath() {
    return localPath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }
}
