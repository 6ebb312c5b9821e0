package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Wraps an ExoPlayer DownloadHelper that resolves the manifest for a single URI.
 */
class DashManifestLoader {

  private final DownloadHelper downloadHelper;

  DashManifestLoader(
      Context context,
      Uri uri,
      DataSource.Factory dataSourceFactory) {
    this.downloadHelper = DownloadHelper.forMediaItem(
        context,
        MediaItem.fromUri(uri),
        new DefaultRenderersFactory(context),
        dataSourceFactory
    );
  }

  /** Starts preparing the download helper; the callback is notified with the result. */
  void prepare(DownloadHelper.Callback downloadHelperListener) {
    downloadHelper.prepare(downloadHelperListener);
  }

  /**
   * Only valid after prepare has reported success; the cast assumes the URI points to a DASH
   * stream.
   */
  public DashManifest getManifest() {
    return (DashManifest) downloadHelper.getManifest();
  }

  /** Releases the download helper; must be called once the loader is no longer needed. */
  void release() {
    downloadHelper.release();
  }
}
