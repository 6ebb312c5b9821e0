/*
 * Stores download asset records in the default Realm and updates them in place. The constructor
 * sets up Realm, so it must run before any other method here. Each public write opens the default
 * Realm, runs one transaction and hands it to a private helper that looks the asset up by assetId
 * through findById. Every update changes only the first matching record and does nothing when no
 * record matches. The public methods are synchronized, so writes made through the same repository
 * instance never overlap.
 */
package com.telrorix.shield.downloads;

import android.content.Context;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AssetRepository {
  /**
   * Installs a default configuration that allows writes on the UI thread, so transactions started
   * from the main thread are not rejected; every later getDefaultInstance call uses this
   * configuration.
   */
  AssetRepository(Context context) {
    Realm.init(context);
    Realm.setDefaultConfiguration(
        new RealmConfiguration.Builder().allowWritesOnUiThread(true).build());
  }

  private RealmQuery<AssetData> buildIdQuery(Realm realm, String assetId) {
    return realm.where(AssetData.class).equalTo("assetId", assetId);
  }

  public synchronized void saveAsset(String assetId, String title, String extraTitle,
      String dashUrl, String localFileUri,
      String language, String quality, Double progress,
      Long expiryDate,
      String downloadId) {
    // The whole record is written inside one transaction, so a failure in any setter leaves no
    // partly filled row.
    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) -> writeAsset(
            assetId, title, extraTitle,
            dashUrl, localFileUri,
            language, quality, progress,
            expiryDate, downloadId,
            transactionRealm
        )
    );
  }

  private static void writeAsset(
      String assetId, String title, String extraTitle,
      String dashUrl, String downloadFile,
      String language, String quality, Double progress,
      Long expiryDate, String downloadId,
      Realm transactionRealm) {
    // Always creates a new row and never looks up an existing assetId first, so saving the same id
    // twice leaves two rows; the update methods then only touch the first of them.
    final AssetData assetData = transactionRealm.createObject(AssetData.class);

    assetData.setId((assetId));
    assetData.setTitle((title));
    assetData.setExtra((extraTitle));
    assetData.setUrl((dashUrl));
    assetData.setLocalFileUri((downloadFile));
    assetData.setLanguage((language));
    assetData.setQuality(quality);
    assetData.setDownloadProgress(progress);
    assetData.setExpiryDate(expiryDate);
    assetData.setDownloadId(downloadId);
  }

  synchronized void deleteAsset(String assetId) {
    // The matching rows are found before the transaction starts; the lambda removes the first of
    // them inside it.
    RealmResults<AssetData> realmResult =
        findById(Realm.getDefaultInstance(), assetId);

    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) -> removeFirstResult(realmResult, transactionRealm)
    );
  }

  private static void removeFirstResult(RealmResults<AssetData> realmResult,
      Realm transactionRealm) {
    // Only delete when iterating the result yields an element.
    Iterator<AssetData> iterator = realmResult.iterator();
    if(iterator.hasNext()) {
      realmResult.deleteFirstFromRealm();
    }
  }

  /**
   * A null state list means no filter, so every asset is returned. For example, a list holding one
   * state followed by null becomes an array with that state's name and a null, and the query
   * matches rows in either. When copyFromRealm is true the results are detached copies; otherwise
   * they are live objects tied to the Realm instance opened here.
   */
  synchronized List<AssetData> queryAssets(List<DownloadState> downloadState, boolean copyFromRealm) {
    List<AssetData> byteBufDownloadModels = new ArrayList<>();

    String[] stateNames = null;

    if (downloadState != null) {
      stateNames = new String[downloadState.size()];
      for (int i = 0; i < downloadState.size(); i++) {
        stateNames[i] = downloadState.get(i) != null ? downloadState.get(i).name() : null;
      }
    }

    Realm realmInstance = Realm.getDefaultInstance();

    RealmQuery<AssetData> query = realmInstance.where(AssetData.class);
    if (stateNames != null) {
      query.in("downloadState", stateNames);
    }
    RealmResults<AssetData> realmResult = query.findAll();

    for (AssetData realmResultModel : realmResult) {
      if(copyFromRealm) {
        byteBufDownloadModels.add(realmInstance.copyFromRealm(realmResultModel));
      } else {
        byteBufDownloadModels.add(realmResultModel);
      }
    }

    return byteBufDownloadModels;
  }

  void updateExpiry(String assetId, Long expiryDate) {
    // Passing a null play time leaves the stored play time unchanged.
    updateExpiryAndPlayTime(assetId, expiryDate, null);
  }

  synchronized void updateExpiryAndPlayTime(
      String assetId,
      Long expiryDate,
      Long playTime
  ) {
    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) ->
            applyExpiryAndPlayTime(assetId, expiryDate, playTime, transactionRealm)
    );
  }

  private void applyExpiryAndPlayTime(
      String assetId,
      Long expiryDate,
      Long playTime,
      Realm transactionRealm
  ) {
    Iterator<AssetData> iterator =
        findById(transactionRealm, assetId).iterator();

    if (iterator.hasNext()) {
      AssetData asset = iterator.next();
      // The expiry is written even when it is null, so a null argument clears it; play time,
      // unlike expiry, is skipped on null.
      asset.setExpiryDate(expiryDate);
      if (playTime != null) {
        asset.setPlayTime(playTime);
      }
    }
  }

  synchronized void updateProgress(
      String assetId,
      Double progress,
      DownloadState downloadState) {
    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) ->
            applyProgress(assetId, progress, downloadState, transactionRealm)
    );
  }

  private void applyProgress(String assetId, Double progress,
      DownloadState downloadState, Realm transactionRealm) {
    Iterator<AssetData> iterator =
        findById(transactionRealm, assetId).iterator();

    if (iterator.hasNext()) {
      AssetData asset = iterator.next();
      // Progress and state are replaced together, so a caller must pass both current values, since
      // a null overwrites either field.
      asset.setDownloadProgress(progress);
      asset.setDownloadState(downloadState);
    }
  }

  synchronized void updateOfflineLicense(
      String assetId,
      String offlineLicense) {
    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) ->
            applyOfflineLicense(assetId, offlineLicense, transactionRealm)
    );
  }

  private void applyOfflineLicense(
      String assetId,
      String offlineLicense,
      Realm transactionRealm) {
    Iterator<AssetData> iterator =
        findById(transactionRealm, assetId).iterator();

    if (iterator.hasNext()) {
      iterator.next().setOfflineLicense(offlineLicense);
    }
  }

  synchronized void updateImagesAndSubtitles(
      String id, Map<String, String> imagesLocalPath, Map<String, String> subtitlesLocalPath
  ) {
    Realm.getDefaultInstance().executeTransaction(
        (transactionRealm) ->
            applyImagesAndSubtitles(id, imagesLocalPath, subtitlesLocalPath, transactionRealm)
    );
  }

  private void applyImagesAndSubtitles(
      String assetId, Map<String, String> imagesLocalPath,
      Map<String, String> subtitlesLocalPath, Realm transactionRealm
  ) {
    Iterator<AssetData> iterator =
        findById(transactionRealm, assetId).iterator();

    if (iterator.hasNext()) {
      AssetData asset = iterator.next();
      // Both maps are stored as JSON text; Gson serialises a null map as the literal text null.
      asset.setImages(new Gson().toJson(imagesLocalPath));
      asset.setSubtitles(new Gson().toJson(subtitlesLocalPath));
    }
  }

  /**
   * Returns every row with an exactly equal assetId, possibly none or more than one.
   */
  private RealmResults<AssetData> findById(Realm realm, String assetId) {
    return buildIdQuery(realm, assetId).findAll();
  }
}
