/*
 * Connects a subclass's download bookkeeping to ExoPlayer's DownloadManager. Start, stop, pause
 * and resume calls go to the manager, and each manager change comes back through onChanged, is
 * mapped to a DownloadState and reaches updateProgress. applyPauseState merges two flags, the
 * user's global pause and Wi-Fi only mode, into one pause or resume of the whole manager, and it
 * reruns on every Wi-Fi change. init must run before anything else, because the manager and the
 * Wi-Fi monitor are set only there. Progress is polled by a single runnable on the main looper,
 * which reposts itself while anything is downloading.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrorix.shield.downloads.entity.DiceShieldError;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Runs the downloads on the ExoPlayer download manager of DlmWrapper: starts, stops, pauses and
 * resumes them, holds them while Wi-Fi only mode is on and Wi-Fi is gone, and reports each change
 * (and the progress of running downloads, once a second) through updateProgress.
 */
abstract class BaseDownloadProvider implements DownloadProvider {
  private static final String TAG = "BaseDownloadProvider";
  /** Stop reason of a download that the user paused. */
  static final int STOP_REASON_PAUSED = 1;
  /**
   * Delay between progress polls in milliseconds, so a running download reports progress about
   * once a second.
   */
  private static final long PROGRESS_INTERVAL_MS = 1000;

  final Context context;
  /**
   * Bound to the main looper, so progressPoll and the updateProgress calls it makes run on the
   * main thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private DownloadManager downloadManager;
  private WifiConnectionMonitor wifiMonitor;
  /**
   * Set only by pauseAllInternal and resumeAllInternal; it is separate from the per-download stop
   * reasons set by pauseInternal.
   */
  private boolean paused;
  private boolean wifiOnly;
  /**
   * True while one progressPoll post is pending; schedulePoll checks it so that repeated calls
   * never stack several posts.
   */
  private boolean polling;

  private final Runnable progressPoll = new Runnable() {
    @Override
    public void run() {
      // Cleared first so the schedulePoll call below can post again. If no download is in
      // STATE_DOWNLOADING, polling stays off until the next start, resume or DOWNLOADING change
      // calls schedulePoll.
      polling = false;
      boolean running = false;
      for (Download download : downloadManager.getCurrentDownloads()) {
        if (download.state == Download.STATE_DOWNLOADING) {
          running = true;
          updateProgress(download.request.id, DownloadState.DOWNLOADING, progressOf(download), null);
        }
      }
      if (running) {
        schedulePoll();
      }
    }
  };

  BaseDownloadProvider(Context context) {
    // Keeps the application context, so the provider holds no reference to the activity that
    // created it.
    this.context = context.getApplicationContext();
  }

  abstract void updateProgress(String id, DownloadState state, Double progress, Throwable error);

  void init() {
    // The manager comes from the shared DlmWrapper instance, so every provider built on this
    // context drives the same downloads.
    downloadManager = DlmWrapper.getInstance(context).getDownloadManager();
    downloadManager.addListener(new DownloadManager.Listener() {
      @Override
      public void onDownloadChanged(DownloadManager manager, Download download,
          Exception finalException) {
        onChanged(download, finalException);
      }
    });
    wifiMonitor = new WifiConnectionMonitor(context, this::onWiFiStatusChanged);
    wifiMonitor.start();
    // Applies the flags now that the manager exists; setWifiOnly or pause calls made before init
    // return early in applyPauseState and take effect here.
    applyPauseState();
  }

  void setWifiOnly(boolean enable) {
    wifiOnly = enable;
    applyPauseState();
  }

  boolean isPaused() {
    return paused;
  }

  /** False while Wi-Fi only mode is on and there is no Wi-Fi. */
  boolean isNetworkAllowed() {
    // Reads wifiMonitor, which is set only in init. With Wi-Fi only off this returns true whatever
    // the network.
    return !wifiOnly || wifiMonitor.isWifiConnected();
  }

  void startDownload(String id, Uri uri) throws DiceShieldError {
    // Rejects a null uri, or one without a scheme such as a bare path, before it reaches the
    // manager.
    if (uri == null || uri.getScheme() == null) {
      throw new DiceShieldError(DiceShieldError.DiceShieldCode.INVALID_URL, "Invalid url: " + uri);
    }
    // Every request is marked as a DASH manifest. The id given here is the request id that later
    // comes back in updateProgress.
    downloadManager.addDownload(
        new DownloadRequest.Builder(id, uri).setMimeType(MimeTypes.APPLICATION_MPD).build());
    schedulePoll();
  }

  void stopDownload(String id, Uri uri) throws DiceShieldError {
    // Removes by id only; the uri argument is not read.
    downloadManager.removeDownload(id);
  }

  void pauseInternal(String id) throws DiceShieldError {
    // Gives the download a nonzero stop reason, so the manager moves it to STATE_STOPPED, which
    // onChanged reports as PAUSED.
    downloadManager.setStopReason(id, STOP_REASON_PAUSED);
  }

  void resumeInternal(String id) throws DiceShieldError {
    // A single resume is refused while Wi-Fi only mode is on and there is no Wi-Fi. If the whole
    // manager is paused, the download instead becomes queued and is reported as PAUSED.
    if (!isNetworkAllowed()) {
      throw new DiceShieldError(DiceShieldError.DiceShieldCode.DOWNLOADS_ON_PAUSE,
          "Download limited to WiFi network only");
    }
    downloadManager.setStopReason(id, Download.STOP_REASON_NONE);
    schedulePoll();
  }

  void pauseAllInternal() throws DiceShieldError {
    // resumeAllInternal clears this flag but not the stop reasons that pauseInternal set, so
    // downloads paused one by one stay stopped.
    paused = true;
    applyPauseState();
  }

  void resumeAllInternal() throws DiceShieldError {
    paused = false;
    applyPauseState();
  }

  private void onWiFiStatusChanged(boolean connected) {
    Log.d(TAG, "Wi-Fi connected: " + connected);
    // With Wi-Fi only off, isNetworkAllowed stays true, so losing Wi-Fi does not pause anything.
    applyPauseState();
  }

  /** The manager runs downloads only when the user has not paused them and the network allows. */
  private void applyPauseState() {
    if (downloadManager == null) {
      return;
    }
    // For example, paused false, Wi-Fi only true and no Wi-Fi pauses the manager; when Wi-Fi
    // returns, the monitor callback lands here again, resumes it and starts polling.
    if (paused || !isNetworkAllowed()) {
      downloadManager.pauseDownloads();
    } else {
      downloadManager.resumeDownloads();
      schedulePoll();
    }
  }

  private void onChanged(Download download, Exception finalException) {
    DownloadState state;
    switch (download.state) {
      case Download.STATE_COMPLETED:
        state = DownloadState.DOWNLOADED;
        break;
      case Download.STATE_FAILED:
        state = DownloadState.ERROR;
        break;
      case Download.STATE_STOPPED:
        state = DownloadState.PAUSED;
        break;
      case Download.STATE_QUEUED:
        // Queued while the manager is paused or waits for its requirements counts as paused.
        state = downloadManager.getDownloadsPaused() || downloadManager.getNotMetRequirements() != 0
            ? DownloadState.PAUSED : DownloadState.DOWNLOADING;
        break;
      case Download.STATE_DOWNLOADING:
      case Download.STATE_RESTARTING:
        state = DownloadState.DOWNLOADING;
        // Also starts polling for downloads the manager starts by itself, for instance after
        // resumeDownloads or once its requirements are met.
        schedulePoll();
        break;
      default:
        // Removing: the provider has already reported NOT_DOWNLOADED.
        return;
    }
    // A completed download always reports exactly 1, whatever percentage the manager last held.
    Double progress = state == DownloadState.DOWNLOADED ? 1d : progressOf(download);
    // The manager's exception is passed on only with ERROR; for every other state the error is
    // null.
    updateProgress(download.request.id, state, progress,
        state == DownloadState.ERROR ? finalException : null);
  }

  private static Double progressOf(Download download) {
    float percent = download.getPercentDownloaded();
    // For example, 42.5 percent becomes 0.425. An unset percentage (C.PERCENTAGE_UNSET) reports 0.
    return percent == C.PERCENTAGE_UNSET ? 0d : percent / 100d;
  }

  private void schedulePoll() {
    // Any number of calls within one interval lead to a single pending poll.
    if (!polling) {
      polling = true;
      handler.postDelayed(progressPoll, PROGRESS_INTERVAL_MS);
    }
  }
}
