/*
 * Public contract of the offline download service. Operations that change downloads return
 * Observable<Ok>, queries return AssetData, and every state or progress change arrives as a
 * DownloadUpdateInfo on getDownloadsObservable. setup takes the backend's base url, realm, api
 * key, device id and headers. setToken pairs an auth token with the Callback that is told when
 * that token is refused.
 */
package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.drm.entity.ActionToken;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.TransferListener;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Offline downloads of DASH assets with their DRM licenses, images and subtitles;
 * DownloadProviderImpl.getInstance gives the process's one provider.
 */
public interface DownloadProvider {

  /** Told when the backend answered 401 for the current auth token. */
  interface Callback {
    /**
     * Takes no arguments, so the receiver must obtain a new token and pass it through setToken
     * itself.
     */
    void onTokenExpired();
  }

  Observable<Ok> addDownload(String id, VideoQuality quality, Locale locale, String drmScheme,
      String title, String extraData, Map<String, String> images, String subtitleFormat);

  Observable<Ok> addDownload(AssetSpec spec);

  void addHeaders(Map<String, String> headerMap);

  Observable<Ok> cancelAllDownloads();

  HttpMediaDrmCallback createHttpMediaDrmCallback(String drmLicenseUrl,
      TransferListener transferListener);

  Observable<List<AssetData>> getAllDownloads();

  Observable<AssetData> getDownload(String id);

  /**
   * Lists only the downloads whose stored state matches the given one.
   */
  Observable<List<AssetData>> getDownloads(DownloadState state);

  /**
   * One stream covers every download, so subscribers tell updates apart by getId.
   */
  Observable<DownloadUpdateInfo> getDownloadsObservable();

  /**
   * An ActionToken made by the two-argument constructor holds only the scheme and license, so its
   * checkIsValid is false.
   */
  Observable<ActionToken> getOfflineActionToken(String id);

  Observable<Ok> pauseAllDownloads();

  Observable<Ok> pauseDownload(String contentId);

  Observable<Ok> refreshExpiryDate(String assetId);

  Observable<Ok> removeDownload(String id);

  Observable<Ok> renewLicense(AssetSpec spec);

  Observable<Ok> renewLicense(String id);

  void reset();

  void setToken(String newToken, Callback callback);

  void setWiFiOnlyDownloads(boolean enable);

  void setup(String baseUrl, String realm, String apiKey, String deviceId,
      Map<String, String> headers);

  Observable<Ok> resumeAllDownloads();

  Observable<Ok> resumeDownload(String id);

  void setHeaders(Map<String, String> headerMap);

  Observable<Ok> updateExtraData(String id, String extraData);
}
