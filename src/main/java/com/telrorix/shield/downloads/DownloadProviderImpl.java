/*
 * Manages offline DASH video downloads as one shared provider. It checks setup and an auth token,
 * asks a backend API for a playback URL and then for DASH and DRM details, prepares the manifest,
 * stores the asset row, fetches an offline license, starts the download and saves images and
 * subtitles. Public methods return RxJava chains that move between the main thread, a
 * single-thread ioScheduler for backend calls and Schedulers.io for file downloads, and they
 * report results as Ok emissions or DiceShieldError codes. State shared across calls includes the
 * token and its validity flag, the addingIds set that blocks duplicate adds, session UUIDs per
 * asset, requests parked after a 401 and a queue of tracking logs to retry. setup must come before
 * setToken; a non-empty token resumes parked requests and queued logs, and reset fails them.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.telrorix.shield.downloads.dash.DashManifestHelper;
import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DiceShieldError;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.drm.utils.Utils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the superclass's engine calls (startDownload, stopDownload, pauseInternal,
 * resumeInternal, pauseAllInternal, resumeAllInternal, isPaused, isNetworkAllowed, setWifiOnly)
 * and adds backend access checks, license handling, file storage and bookkeeping around them.
 * updateProgress is the hook through which engine progress comes back.
 */
public class DownloadProviderImpl extends BaseDownloadProvider {
    private static final String TAG = "DownloadProviderImpl";

    /**
     * Created on the first getInstance call and reused after that; held as the DownloadProvider
     * interface type.
     */
    private static DownloadProvider instance = null;

    /**
     * Local store of asset rows. findById reads every row from it on each lookup, and the
     * progress, license, expiry, image and subtitle columns are written through it.
     */
    private final AssetRepository database;
    /**
     * Built once with a null transfer listener and handed to each DashManifestLoader to fetch
     * manifests.
     */
    private final DataSource.Factory dataSourceFactory;
    /**
     * Shared by the access check, playback URL, DASH info, tracking log and file download
     * requests. Every call uses the blocking execute(), so the chains run these requests off the
     * main thread, on ioScheduler or Schedulers.io.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Asset ids with an add in flight, guarded by synchronizing on the set itself. registerAdding
     * inserts an id and releaseAddingId removes it from doFinally, so a second add of the same id
     * is refused until the first chain ends.
     */
    private final Set<String> addingIds = new HashSet<>();

    /**
     * Access checks parked because the token was invalid or drew a 401. Keyed by asset id, so a
     * later request for the same id replaces the earlier one. setToken re-runs them, reset fails
     * them, and renewLicense's doFinally removes the entry.
     */
    private final Map<String, AddRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Media-info fetches parked for the same reasons, keyed by asset id; removeMediaInfo drops the
     * entry when the fetch chain terminates.
     */
    private final Map<String, MediaInfoRequest> pendingMediaInfo = new ConcurrentHashMap<>();

    /**
     * Built once by getDownloadsObservable and returned to every later caller.
     */
    private Observable<DownloadUpdateInfo> updatesObservable;
    /**
     * Set on each subscription to updatesObservable, so the newest subscriber replaces the
     * previous emitter; cleared by clearUpdates. Most readers copy it to a local before calling
     * onNext.
     */
    private ObservableEmitter<DownloadUpdateInfo> updatesEmitter;

    /**
     * Tracking logs that failed with 401, retried by setToken. The queue is concurrent because
     * entries are added from io threads while retryLogQueue iterates and removes on ioScheduler.
     */
    private final Queue<LogEntry> logQueue = new ConcurrentLinkedQueue<>();

    /**
     * Backed by one thread, so the access checks, media-info fetches, pending restore or failure
     * and log retries scheduled here run one after another, never in parallel with each other.
     */
    private final Scheduler ioScheduler =
            Schedulers.from(Executors.newFixedThreadPool(1));
    /**
     * Posts the token-expired callback onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * baseUrl, realm and apiKey are set by setup and must all be non-empty for hasApiParams to
     * pass; baseUrl prefixes every backend path.
     */
    private String baseUrl;
    private String realm;
    private String apiKey;
    /**
     * Optional. It is sent as X-Device-Id only on requests built with withDeviceId, that is the
     * playback URL fetch and the tracking logs.
     */
    private String deviceId;

    /**
     * Extra headers for backend requests, license requests and HttpMediaDrmCallback key requests;
     * they are not sent with image and subtitle file downloads.
     */
    private final Map<String, String> headers = new ArrayMap<>(10);

    /**
     * authToken, tokenCallback and tokenValid change under the instance lock. tokenValid turns
     * false on the first 401 for the current token and stays false until setToken is called again.
     */
    private String authToken;
    private DownloadProvider.Callback tokenCallback;
    private boolean tokenValid;

    /**
     * Maps asset id to the session UUID sent with the playback URL request and the tracking logs.
     * Guarded by synchronizing on the map, and emptied by reset.
     */
    private final Map<String, String> cachedPaths = new HashMap<>();

    /**
     * Private so that getInstance is the only way to build the provider.
     */
    private DownloadProviderImpl(Context context) {
        super(context);
        this.database         = new AssetRepository(context);
        this.dataSourceFactory = DlmWrapper.getInstance(context).buildDataSourceFactory(null);

        init();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context of the
     * first call is the one kept; later contexts are ignored.
     */
    public static synchronized DownloadProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadProviderImpl(context);
        }
        return instance;
    }

    /**
     * Will start fetching media information.
     */
    @Override
    public Observable<Ok> addDownload(final String id,
                                      final VideoQuality quality,
                                      final Locale locale,
                                      final String drmScheme,
                                      final String title,
                                      final String extraData,
                                      final Map<String, String> images,
                                      final String subtitleFormat) {
        // create is true, so each add gets a fresh session UUID that replaces any cached one.
        // updateProgress later fetches the same UUID with create false to log the finished
        // download.
        final String sessionId = getOrCreateId(id, true);
        // Order matters: the auth, pause or network, and duplicate checks run first on the main
        // thread. Only then is media info fetched, the spec built from it and addPipeline run.
        // doFinally frees the id whatever the outcome.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createAddObservable(id, s))
                .flatMap(o -> addWithQuality(id, quality, locale, subtitleFormat, sessionId, o))
                .flatMap(item -> createDownloadSpec(drmScheme, title, extraData, images, quality, locale, item))
                .doFinally(() -> finishAdd(id));
    }

    @Override
    public Observable<Ok> addDownload(final AssetSpec spec) {
        // Skips the auth check and the media fetch. registerPending applies only the pause,
        // network and duplicate checks, then addPipeline runs with null quality, language and
        // downloadId and frees the id itself.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createAddSpecSource(spec, s))
                .flatMap(o -> addSpecWithoutQuality(spec, o));
    }

    /**
     * Adds headers which will be added to all requests.
     *
     * @param headerMap required headers
     */
    @Override
    public void addHeaders(Map<String, String> headerMap) {
        // Merges into the existing headers: same keys are overwritten and other keys stay, unlike
        // setHeaders, which clears first.
        headers.putAll(headerMap);
    }

    /**
     * Will cancel all downloads which are in downloading or paused state.
     */
    @Override
    public Observable<Ok> cancelAllDownloads() {
        // One session UUID shared by every removal logged in this batch.
        String sessionId = newUuid();
        // The query runs when this method is called, on the caller's thread, not when the result
        // is subscribed. Each matching asset then has its removal run on the main thread.
        return Observable.fromIterable(database.queryAssets(Arrays.asList(DownloadState.DOWNLOADING, DownloadState.PAUSED), true))
                .flatMap(a -> logRemovalAndReturnSource(sessionId, a))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::removeDownloadSource)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Creates an {@link HttpMediaDrmCallback} for the given license url with the configured
     * headers set as key request properties.
     *
     * @param drmLicenseUrl drm license url.
     * @param transferListener listener passed to the http data source factory.
     */
    @Override
    public HttpMediaDrmCallback createHttpMediaDrmCallback(final String drmLicenseUrl, TransferListener transferListener) {
        DlmWrapper dlmWrapper = DlmWrapper.getInstance(context);
        final HttpDataSource.Factory sourceFactory = dlmWrapper.buildHttpDataSourceFactory(transferListener);
        final HttpMediaDrmCallback mediaDrmCallback =
                new HttpMediaDrmCallback(drmLicenseUrl, sourceFactory);
        // Headers with null values are skipped; with an empty map the callback carries no extra
        // key request properties.
        if (!headers.isEmpty()) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                if (value != null) {
                    mediaDrmCallback.setKeyRequestProperty(key, value);
                }
            }
        }
        return mediaDrmCallback;
    }

    /**
     * @return all downloads
     */
    @Override
    public Observable<List<AssetData>> getAllDownloads() {
        // The query runs immediately on the calling thread; subscribeOn only moves the emission of
        // the list already built.
        return Observable.just(database.queryAssets(null, true))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the download with the given id.
     *
     * @param id the video id
     */
    @Override
    public Observable<AssetData> getDownload(final String id) {
        // The lookup runs at subscription, on the main thread, and fails with downloadDoesNotExist
        // when no row has that id.
        return Observable.<AssetData>create(e -> emitAssetData(id, e))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param state query download state
     * @return all downloads matching the given state
     */
    @Override
    public Observable<List<AssetData>> getDownloads(DownloadState state) {
        // As in getAllDownloads, the query runs when this method is called, here filtered to one
        // state.
        return Observable.just(database.queryAssets(Collections.singletonList(state), true))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return Observable that emits a {@link DownloadUpdateInfo} on
     * every change of state of downloads.
     */
    @Override
    public Observable<DownloadUpdateInfo> getDownloadsObservable() {
        // Returns the cached observable when there is one, so all callers share the same create
        // and doFinally pair.
        Observable<DownloadUpdateInfo> observable = this.updatesObservable;
        if (observable != null) {
            return observable;
        }
        this.updatesObservable = Observable.<DownloadUpdateInfo>create(this::setUpdatesEmitter)
                .doFinally(this::clearUpdates);
        return this.updatesObservable;
    }

    @Override
    public Observable<ActionToken> getOfflineActionToken(String id) {
        // The token carries the stored base64 offline license with a fixed scheme string; a
        // missing download fails earlier, in getDownload.
        return getDownload(id).map(DownloadProviderImpl::buildOfflineToken);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Observable<Ok> pauseAllDownloads() {
        // subscribeOn(Schedulers.io()) only affects the subscription; observeOn moves pauseAll
        // onto the main thread before it touches the engine.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::pauseAll)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pause a download.
     *
     * @param contentId the id of the content
     */
    @Override
    public Observable<Ok> pauseDownload(final String contentId) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createPauseSource(contentId, s))
                .subscribeOn(Schedulers.io());
    }


    /**
     * Reads the remaining duration of the stored license and updates the expiry date
     * of the download.
     *
     * @param assetId id of the asset
     */
    @Override
    public Observable<Ok> refreshExpiryDate(String assetId) {
        // restoreLicense returns quietly when the stored license cannot be read, so Ok is emitted
        // even when no expiry was changed.
        return getDownload(assetId).map(a -> restoreLicenseAndOk(a));
    }

    /**
     * Logs the removal to the backend, then stops the download and removes it together with
     * its images and subtitles.
     *
     * @param id the video id
     */
    @Override
    public Observable<Ok> removeDownload(final String id) {
        Log.d(TAG, "Remove download initiated.");
        // Fresh UUID for this removal's tracking log.
        String sessionId = newUuid();

        // The backend log runs first; if it fails, the error ends the chain and the local download
        // is kept. Assets that are missing or not DOWNLOADED skip the log and go straight to the
        // removal step.
        return Observable.just("")
                .flatMap(s -> logRemoval(id, sessionId, s))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ok -> removeLogged(id, ok))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Will try to renew license for download represented by given spec.
     *
     * @param spec asset spec created from download data fetched from server.
     */
    @Override
    public Observable<Ok> renewLicense(final AssetSpec spec) {
        // Runs the access check on ioScheduler. With an invalid token or a 401, the emitter waits
        // in pendingRequests until setToken re-runs the check. After GRANTED, addAsync prepares
        // the manifest and stores a new license for the existing row, and doFinally removes the
        // parked entry.
        return Observable.just("")
                .observeOn(ioScheduler)
                .flatMap(s -> createAccessCheckSource(spec, s))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ok -> addAfterRenew(spec, ok))
                .doFinally(() -> removePending(spec));
    }

    /**
     * Will fetch the media information of an existing download again and renew its license.
     *
     * @param id the video id
     */
    @Override
    public Observable<Ok> renewLicense(final String id) {
        // Fresh session UUID for the media-info request.
        String sessionId = newUuid();
        // Reloads media info with the stored quality, language and downloadId, turns it into a
        // spec whose ActionToken uses Utils.DRM_SCHEME, and stores a new license through addAsync.
        // No access check runs on this path.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> reAddFromData(id, sessionId, s))
                .map(DownloadProviderImpl::specFromMediaInfo)
                .flatMap(spec -> renewWithSpec(spec));
    }

    /**
     * Clears the token and fails all pending requests.
     */
    @Override
    public void reset() {
        // Clearing the token first means requests that arrive during the failure pass fail
        // checkAuth instead of using the old token.
        setToken(null, null);
        DiceShieldError error = new DiceShieldError("missingAuthToken", "The operation has been canceled.");
        // On ioScheduler each live pending emitter gets missingAuthToken. The maps are emptied by
        // each chain's doFinally, and session UUIDs are dropped once every emitter has been
        // failed.
        Observable.just("")
                .observeOn(ioScheduler)
                .flatMap(s -> failPendingRequests(error, s))
                .doOnComplete(this::clearSessionIds)
                .subscribe(DownloadProviderImpl::ignoreEmitter, DownloadProviderImpl::onResetFailed);
    }

    /**
     * Sets the auth token and the callback notified when the token expires.
     * A non-empty token resumes the pending requests and retries the queued download logs.
     *
     * @param newToken the new token
     * @param callback callback notified when the token expires
     */
    @Override
    public void setToken(String newToken, DownloadProvider.Callback callback) {
        boolean not_empty;
        // The three fields change together under the lock, so notifyTokenExpired never sees a new
        // token paired with an old validity flag; not_empty carries the result out of the lock.
        synchronized (this) {
            authToken     = newToken;
            tokenCallback = callback;
            tokenValid    = !TextUtils.isEmpty(newToken);
            not_empty     = tokenValid;
        }

        if (not_empty) {
            // Re-runs every parked request whose emitter is not disposed, now with the new token.
            Observable.just("")
                    .observeOn(ioScheduler)
                    .flatMap(this::restorePendingRequests)
                    .subscribe(DownloadProviderImpl::ignorePending, DownloadProviderImpl::onQueueRestoreFailed);

            // Retries the queued tracking logs with the token passed in, not with whatever
            // authToken holds by then.
            Observable.just("")
                    .observeOn(ioScheduler)
                    .flatMap(s -> retryLogQueue(newToken, s))
                    .subscribe(DownloadProviderImpl::ignoreOk, DownloadProviderImpl::onLogQueueRestoreFailed);
        }
    }

    @Override
    public void setWiFiOnlyDownloads(boolean enable) {
        setWifiOnly(enable);
    }

    @Override
    public void setup(String baseUrl, String realm, String apiKey, String deviceId, Map<String, String> headers) {
        Log.d(TAG, "Download setup.");
        this.baseUrl = baseUrl;
        this.realm = realm;
        this.apiKey = apiKey;
        this.deviceId = deviceId;
        if (headers != null) {
            setHeaders(headers);
        }
    }

    /**
     * Resumes all downloads if the current network allows downloading.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public Observable<Ok> resumeAllDownloads() {
        // Fails with downloadsOnPause when the network is not allowed, for example when downloads
        // are limited to WiFi.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::resumeAll)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Resume download.
     *
     * @param id the video id
     */
    @Override
    public Observable<Ok> resumeDownload(final String id) {
        // Unlike resumeAllDownloads, no network check runs before a single download is resumed; a
        // missing row fails with downloadDoesNotExist.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createResumeSource(id, s))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Replaces the headers added to all requests.
     *
     * @param headerMap headers as a map
     */
    @Override
    public void setHeaders(Map<String, String> headerMap) {
        // Clears first, so keys absent from headerMap are dropped.
        headers.clear();
        headers.putAll(headerMap);
    }

    @Override
    public Observable<Ok> updateExtraData(String id, String extraData) {
        // Fails with downloadDoesNotExist when the row is missing.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> updateRecord(id, extraData, s));
    }

    /**
     * Called with engine progress. A failed database write is only logged, so the update is still
     * emitted.
     */
    @Override
    void updateProgress(String id, DownloadState state, Double progress, Throwable error) {
        try {
            database.updateProgress(id, progress, state);
        } catch (Exception e) {
            Log.e(TAG, "updateProgress() ", e);
        }
        // On completion, logs the add to the backend with the add's cached session UUID, or with a
        // new one if none is cached.
        if (state == DownloadState.DOWNLOADED) {
            AssetData data = findById(id);
            if (data != null) {
                logAddToBackend(data.getDownloadId(), getOrCreateId(id, false));
            }
        }
        // Local copy, so a concurrent clearUpdates cannot null the field between the check and
        // onNext.
        ObservableEmitter<DownloadUpdateInfo> emitter = updatesEmitter;
        if (emitter != null) {
            // Only the ERROR state carries the throwable.
            if (state == DownloadState.ERROR) {
                emitter.onNext(new DownloadUpdateInfo(id, progress, state, null, error));
            } else {
                emitter.onNext(new DownloadUpdateInfo(id, progress, state));
            }
        }
    }

    /**
     * Returns the license for given asset.
     *
     * @param spec spec for asset
     * @return the drm license as a byte array
     */
    private byte[] downloadLicense(AssetSpec spec, DashManifestLoader loader) throws DiceShieldError {
        // Precondition: a valid action token; otherwise nothing is requested.
        ActionToken token = spec.getActionToken();
        if (token == null || !token.checkIsValid()) {
            throw new DiceShieldError("invalidActionToken", "Invalid or missing action token");
        }

        DashManifest manifest = loader.getManifest();
        // Licenses are requested for the first format only. If getFormats returns an empty list,
        // get(0) throws IndexOutOfBoundsException, which propagates to the caller.
        Format format = (Format) DashManifestHelper.getFormats(manifest).get(0);

        OfflineLicenseHelper drmHelper = null;
        byte[] result;

        try {
            DefaultHttpDataSource.Factory httpClientFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(buildUserAgent());

            // Headers are layered: configured headers first, then token parameters, which
            // overwrite equal keys, and X-DRM-INFO last, so it always holds the built value.
            Map<String, String> liHeaders = new HashMap<>();

            if (!headers.isEmpty()) {
                liHeaders.putAll(headers);
            }

            HashMap<String, String> dices = Utils.getParams(token);

            // Only the names are logged, the values may hold credentials
            Log.d(TAG, "Arguments: " + (dices != null ? dices.keySet() : null));
            if (dices != null) {
                liHeaders.putAll(dices);
            }

            List<String> kids = DashManifestHelper.getDefaultKIds(manifest);
            String system = Utils.getSystem(token.getDrmScheme());
            // Built from Utils.getSystem of the token's scheme and the default key ids the
            // manifest lists.
            String xDrm = Utils.createXDrmInfoHeader(system, kids);

            liHeaders.put("X-DRM-INFO", xDrm);

            // Every request the license helper makes carries these properties.
            httpClientFactory.setDefaultRequestProperties(liHeaders);

            drmHelper = OfflineLicenseHelper.newWidevineInstance(token.getLicensingServerUrl(),
                    httpClientFactory, new DrmSessionEventListener.EventDispatcher());

            result = drmHelper.downloadLicense(format);

            // The pair holds the remaining license duration first and the remaining playback
            // duration second, both in seconds.
            Pair<Long, Long> duration = drmHelper.getLicenseDurationRemainingSec(result);
            Log.d(TAG, "License duaration = " + duration);
            Log.d(TAG, "License keyId: " + result);

            // State for the update: no row gives NOT_DOWNLOADED with progress 0, progress 0.4
            // gives DOWNLOADING and 1.0 gives DOWNLOADED. When called from startDownloadRecord,
            // the row was just saved with progress 0, so the state is DOWNLOADING.
            AssetData assetData = findById(spec.getId());
            Double progress = assetData != null ? assetData.getDownloadProgress() : 0;
            DownloadState state = assetData == null ? DownloadState.NOT_DOWNLOADED :
                    progress < 1.0 ? DownloadState.DOWNLOADING : DownloadState.DOWNLOADED;

            if (duration != null && duration.first != null) {
                // Expiry is in absolute seconds: at 5,000,000 ms with 3,600 s remaining, 5,000 +
                // 3,600 = 8,600. The playback duration is stored with it as the play time.
                Long expiryDate = System.currentTimeMillis() / 1000 + duration.first;
                database.updateExpiryAndPlayTime(spec.getId(),
                        expiryDate, duration.second);
                ObservableEmitter<DownloadUpdateInfo> emitter = updatesEmitter;
                if (emitter != null) {
                    emitter
                            .onNext(new DownloadUpdateInfo(spec.getId(),
                                    progress,
                                    state,
                                    expiryDate));
                }
            }

        } catch (DrmSession.DrmSessionException e) {
            // Only DrmSessionException is wrapped; other exceptions propagate unchanged. The
            // finally block releases the helper on every path.
            throw new DiceShieldError("unableToStoreLicense", "Failed to download license", e);
        } finally {
            if (drmHelper != null) {
                drmHelper.release();
            }
        }
        return result;
    }

    /**
     * Both maps are scanned, add requests before media-info requests, and disposed emitters are
     * skipped. Each failed emitter is passed on only so the subscription has something to ignore.
     */
    private ObservableSource<ObservableEmitter<?>> failPendingRequests(DiceShieldError error, String s) {
        return Observable.<PendingRequest<?>>fromIterable(pendingRequests.values())
                .concatWith(Observable.fromIterable(pendingMediaInfo.values()))
                .filter(DownloadProviderImpl::isPendingActive)
                .<ObservableEmitter<?>>map(request -> emitterOf(request))
                .doOnNext(emitter -> failEmitter(error, emitter));
    }

    private static ObservableEmitter<?> emitterOf(PendingRequest<?> request) throws Exception {
        return request.emitter;
    }

    private static void failEmitter(DiceShieldError error, ObservableEmitter<?> emitter) throws Exception {
        emitter.onError(error);
    }

    /**
     * Only requests whose emitter is still live are re-run.
     */
    private ObservableSource<PendingRequest<?>> restorePendingRequests(String s) {
        return Observable.<PendingRequest<?>>fromIterable(pendingRequests.values())
                .concatWith(Observable.fromIterable(pendingMediaInfo.values()))
                .filter(DownloadProviderImpl::isNotDisposed)
                .doOnNext(this::resumeRequest);
    }

    /**
     * The queue is weakly consistent, so entries removed while this iterates do not break the
     * loop.
     */
    private ObservableSource<Ok> retryLogQueue(String token, String s) {
        return Observable.fromIterable(logQueue)
                .flatMap(entry -> retryLogEntry(token, entry));
    }

    /**
     * DELETED entries hold the asset id, since logRemovalAndReturn queues the asset id rather than
     * the server downloadId. The retry drops the entry and runs a whole removeDownload, which logs
     * the removal and then removes the download locally.
     */
    private ObservableSource<Ok> retryLogEntry(String token, LogEntry entry) {
        TrackAction action = entry.action;
        if (action == TrackAction.DELETED) {
            removeFromLogQueue(entry.downloadId);
            return removeDownload(entry.downloadId);
        }
        // DOWNLOADED entries hold the server downloadId. They leave the queue only when the post
        // succeeds; otherwise they wait for the next setToken.
        if (logAction(token, entry.downloadId, entry.sessionId, action).success) {
            logQueue.remove(entry);
        }
        return Observable.just(new Ok());
    }

    private ObservableSource<Ok> createAccessCheckSource(final AssetSpec spec, String s) {
        return Observable.<Ok>create(emitter -> addSpecSource(spec, emitter));
    }

    /**
     * checkAuth reports its own errors. The emitter is parked only when checkAuth passes and
     * checkAccess returns false.
     */
    private void addSpecSource(AssetSpec spec, ObservableEmitter<Ok> emitter) {
        if (checkAuth(emitter) && !checkAccess(spec, emitter)) {
            pendingRequests.put(spec.getId(), new AddRequest(spec, emitter));
        }
    }

    /**
     * The spec variant has no quality, language or server downloadId.
     */
    private ObservableSource<Ok> addSpecWithoutQuality(AssetSpec spec, Object noop) {
        return addPipeline(spec, null, null, null);
    }

    private ObservableSource<Ok> addAfterRenew(AssetSpec spec, Ok ok) {
        // addAsync only stores a license for an existing row; the Ok from the access check is
        // dropped.
        return addAsync(spec);
    }

    private ObservableSource<Ok> renewWithSpec(AssetSpec spec) {
        return addAsync(spec);
    }

    private static void ignoreEmitter(ObservableEmitter<?> emitter) { }

    private static void ignoreOk(Ok ok) { }

    private static void ignorePending(PendingRequest<?> request) { }

    private static void onResetFailed(Throwable throwable) {
        Log.d(TAG, "Error during queue restore", throwable);
    }

    private static void onQueueRestoreFailed(Throwable throwable) {
        Log.d(TAG, "Error during queue restore", throwable);
    }

    private static void onLogQueueRestoreFailed(Throwable throwable) {
        Log.d(TAG, "Error during logging queue restore", throwable);
    }

    /**
     * Fails with downloadsOnPause when the provider is paused or the current network is not
     * allowed.
     */
    private <T> boolean checkNotPaused(final ObservableEmitter<T> emitter) {
        if (!isPaused() && isNetworkAllowed()) {
            return true;
        }
        emitter.onError(new DiceShieldError("downloadsOnPause",
                "Downloads on pause"));
        return false;
    }

    /**
     * API parameters are checked before the token, so a provider without setup reports
     * missingApiParams even when no token is set either. An empty token fails here, but a set
     * token marked invalid after a 401 passes.
     */
    private <T> boolean checkAuth(final ObservableEmitter<T> emitter) {
        if (!hasApiParams()) {
            emitter.onError(new DiceShieldError("missingApiParams",
                    "Dice Api params are not initialized"));
            return false;
        }
        if (!hasToken()) {
            emitter.onError(new DiceShieldError("missingAuthToken",
                    "Dice Api Token is not initialized"));
            return false;
        }
        return true;
    }

    private boolean hasApiParams() {
        return !TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(realm) && !TextUtils.isEmpty(apiKey);
    }

    private boolean hasToken() {
        return !TextUtils.isEmpty(authToken);
    }

    private String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * After this, getOrCreateId with create false makes a new UUID for any asset.
     */
    private void clearSessionIds() {
        synchronized (cachedPaths) {
            cachedPaths.clear();
        }
    }

    /**
     * The app label is URL-encoded, so "My App" becomes "My+App"; if UTF-8 encoding were
     * unavailable, non-word characters would be stripped instead. The user agent is built afresh
     * for every request.
     */
    private String buildUserAgent() {
        String applicationName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            applicationName = applicationName.replaceAll("[^\\w]", "");
        }
        return Util.getUserAgent(context, applicationName);
    }

    /**
     * Any exception from parsing is rethrown as invalidUrl, with the URL in the message.
     */
    private Uri parseUri(String url) throws DiceShieldError {
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            throw new DiceShieldError("invalidUrl", "Invalid url: " + url, e);
        }
    }

    /**
     * Used by license renewal. It requires a valid action token and an existing row, then stores
     * the license base64-encoded. Exceptions from downloadLicense escape the create lambda and
     * reach subscribers as errors.
     */
    private void storeLicenseEmit(AssetSpec spec, DashManifestLoader loader, ObservableEmitter<Ok> emitter) throws Exception {
        if (spec.getActionToken() == null || !spec.getActionToken().checkIsValid()) {
            emitter.onError(new DiceShieldError("invalidActionToken",
                    "Invalid or missing action token"));
            return;
        }

        if (findById(spec.getId()) == null) {
            emitter.onError(new DiceShieldError("downloadDoesNotExist",
                    "Download with id = " + spec.getId() + " does not exist"));
            return;
        }

        final byte[] key = downloadLicense(spec, loader);
        if (key != null) {
            database.updateOfflineLicense(spec.getId(),
                    Base64.encodeToString(key, Base64.DEFAULT));
            emitter.onNext(new Ok());
            emitter.onComplete();
        }
        else {
            emitter.onError(new DiceShieldError("unableToStoreLicense",
                    "Failed to download license for item id = " + spec.getId()));
        }
    }

    /**
     * The return value decides parking. It returns false with nothing emitted when tokenValid is
     * false or a 401 arrives. It returns true after GRANTED, or after a DENIED or UNKNOWN error.
     * IO and JSON failures emit accessCheckError and also return false.
     */
    private boolean checkAccess(final AssetSpec spec, final ObservableEmitter<Ok> emitter) {
        boolean valid = tokenValid;
        if (valid) {
            final String myId = spec.getId();
            // Token copied once, so checkResponse compares the same value that was sent.
            final String token = authToken;

            try {
                AccessLevel level = checkAccessLevel(myId, token);
                switch (level) {
                    case GRANTED:
                        emitter.onNext(new Ok());
                        emitter.onComplete();
                        break;
                    case UNKNOWN:
                    case DENIED:
                        emitter.onError(new DiceShieldError("accessCheckError",
                                "Item with id = " + spec.getId() + " is unavailable"));
                        break;
                    default:
                        break;
                }
            } catch (DiceUnauthorizedException e) {
                // Token was updated do not return anything
                // request will be put to pending until we get new valid token
                Log.d(TAG, "Error during access check", e);
                return false;
            } catch (IOException | JSONException e) {
                Log.d(TAG, "Error during access check", e);
                emitter.onError(new DiceShieldError("accessCheckError", e));
                return false;
            }
        }
        return valid;
    }

    /**
     * The spec carries only the id and URL, with no title, images or subtitles. Its ActionToken is
     * always built, even when licenseUrl or drmToken is empty.
     */
    private static AssetSpec specFromMediaInfo(DownloadItem item) throws Exception {
        return new AssetSpec(item.id, item.url, null, null, null, null,
                new ActionToken(item.id, item.url, item.licenseUrl, item.drmToken, Utils.DRM_SCHEME));
    }

    /**
     * For a non-success status, a 401 goes through checkResponse and throws, and any other code
     * gives DENIED. On success the first accessLevels entry decides: [{"accessLevel":"GRANTED"}]
     * gives GRANTED, and a missing or empty array gives DENIED.
     */
    private AccessLevel checkAccessLevel(final String myId, final String authToken) throws IOException, JSONException {
        Request.Builder requestBuilder = newRequest(String.format(
                Locale.US, "%s/api/v2/accesscheck?vodId=%s", baseUrl, myId),
                authToken, false);

        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            if (!response.isSuccessful()) {
                checkResponse(response, authToken);
                return AccessLevel.DENIED;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return AccessLevel.DENIED;
            }

            JSONObject json = new JSONObject(responseBody.string());
            JSONArray accessLevels = json.optJSONArray("accessLevels");
            if (accessLevels != null && accessLevels.length() > 0) {
                String level = accessLevels.getJSONObject(0).optString("accessLevel");
                return AccessLevel.fromString(level);
            }
        }

        return AccessLevel.DENIED;
    }

    /**
     * Returns false in two cases that make fetchMediaInfoEmit park the request: tokenValid was
     * false at entry, after missingAuthToken is emitted, or a 401 arrived, with nothing emitted.
     * Other outcomes emit a result or an error and return true.
     */
    private boolean fetchMediaInfo(String id,
                                   VideoQuality quality,
                                   Locale locale,
                                   String subtitleFormat,
                                   String sessionId,
                                   String downloadId,
                                   final ObservableEmitter<DownloadItem> emitter) {
        boolean valid = tokenValid;
        if (valid) {
            String token = authToken;
            try {
                // The first step yields the playback URL and the server's downloadId; the second
                // fetches the DASH details from that URL with the same token.
                Pair<String, String> info = fetchPlaybackUrl(id, quality, locale, token, sessionId, downloadId);
                if (info != null && info.first != null) {
                    DownloadItem item = fetchDashInfo(id, info.first, token, subtitleFormat);
                    if (item != null) {
                        item.setDownloadId(info.second);
                        emitter.onNext(item);
                        emitter.onComplete();
                        return valid;
                    }
                    emitter.onError(new DiceShieldError("Can't load media information."));
                    return valid;
                }
                emitter.onError(new DiceShieldError("Can't load media playback Url."));
            } catch (DiceUnauthorizedException e) {
                // Token was changed in the meantime
                // Request will be added to the queue - nothing to do here
                Log.d(TAG, "Error during loading media information", e);
                valid = false;
            } catch (IOException | JSONException e) {
                Log.d(TAG, "Error during loading media information", e);
                emitter.onError(new DiceShieldError("mediaInfoError", e));
            }
        }
        else {
            emitter.onError(new DiceShieldError("missingAuthToken",
                    "Can't load media information"));
        }
        return valid;
    }

    private Pair<String, String> fetchPlaybackUrl(String id,
                                                  VideoQuality quality,
                                                  Locale locale,
                                                  String token,
                                                  String sessionId,
                                                  String downloadId) throws IOException, JSONException {
        // With baseUrl B, id 42, an English locale and session S, this builds
        // B/api/v2/download/vod/42/<quality name>/eng?sessionId=S, since getISO3Language gives the
        // three-letter code.
        String url = String.format(Locale.US, "%s/api/v2/download/vod/%s/%s/%s?sessionId=%s", baseUrl, id,
                quality.name(), locale.getISO3Language(), sessionId);
        // downloadId is appended only when non-empty: the renewal path passes the stored one, and
        // a fresh add passes null.
        Request.Builder requestBuilder = newRequest(!TextUtils.isEmpty(downloadId)
                ? String.format(Locale.US, "%s&downloadId=%s", url, downloadId) : url, token, true);

        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            if (!response.isSuccessful()) {
                checkResponse(response, token);
                return null;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            JSONObject json = new JSONObject(responseBody.string());
            // optString gives an empty string for a missing key, so a missing downloadId becomes
            // an empty string, while a missing playerUrlCallback ends with null.
            String playbackUrl = json.optString("playerUrlCallback");
            String serverDownloadId = json.optString("downloadId");
            if (TextUtils.isEmpty(playbackUrl)) {
                return null;
            }
            return new Pair<>(playbackUrl, serverDownloadId);
        }
    }

    /**
     * Same 401 handling as the other backend calls. Returns null when the body, the dash object or
     * its url is missing.
     */
    private DownloadItem fetchDashInfo(final String id,
                                       String playbackUrl,
                                       String token,
                                       String subtitleFormat) throws IOException, JSONException {
        DownloadItem params = null;
        Request.Builder requestBuilder = newRequest(playbackUrl, token, false);

        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {

            if (!response.isSuccessful()) {
                checkResponse(response, token);
                return null;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            JSONObject json = new JSONObject(responseBody.string());
            JSONObject dash = json.optJSONObject("dash");
            if (dash == null) {
                return null;
            }

            String manifestUrl = dash.optString("url");
            String drmUrl = null;
            String drmToken = null;

            // Without a drm object both values stay null. createDownloadSpec then builds no
            // ActionToken, so no license is fetched.
            JSONObject drm = dash.optJSONObject("drm");
            if (drm != null) {
                drmUrl = drm.optString("url");
                drmToken = drm.optString("jwtToken");
            }

            Map<String, String> subtitles = new ArrayMap<>();
            // Subtitles are collected only when a format is requested. Entries of other formats,
            // or without a language or url, are skipped, and a later entry for the same language
            // replaces an earlier one.
            if (!TextUtils.isEmpty(subtitleFormat)) {
                JSONArray json_array = dash.optJSONArray("subtitles");
                if (json_array != null) {
                    for (int i1 = 0; i1 < json_array.length(); i1++) {
                        JSONObject sub = json_array.getJSONObject(i1);
                        if (subtitleFormat.equals(sub.optString("format"))) {
                            String language = sub.optString("language");
                            String url = sub.optString("url");
                            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(url)) {
                                subtitles.put(language, url);
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(manifestUrl)) {
                params = new DownloadItem(id, manifestUrl, drmUrl, drmToken, subtitles);
            }

            return params;
        }
    }

    /**
     * Emits the loader once the manifest is prepared; a bad URL fails with invalidUrl from
     * parseUri before any loading starts.
     */
    private void createTokenSource(AssetSpec spec, ObservableEmitter<DashManifestLoader> emitter) throws DiceShieldError {
        final DashManifestLoader loader = new DashManifestLoader(context,
                parseUri(spec.getUrl()), dataSourceFactory);
        // Released once the emitter ends or is disposed; the chain uses the loader within onNext.
        emitter.setCancellable(loader::release);

        // Either callback ends the emitter, which then releases the loader through the
        // cancellable.
        loader.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                emitter.onError(e);
            }

            @Override
            public void onPrepared(DownloadHelper helper) {
                emitter.onNext(loader);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same as createTokenSource, except that Uri.parse is called directly, so a parse failure is
     * not wrapped as invalidUrl.
     */
    private void prepareLoader(AssetSpec spec, ObservableEmitter<DashManifestLoader> emitter) {
        final DashManifestLoader loader = new DashManifestLoader(context,
                Uri.parse(spec.getUrl()), dataSourceFactory);
        // Released once the emitter ends or is disposed; the chain uses the loader within onNext.
        emitter.setCancellable(loader::release);

        loader.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                emitter.onError(e);
            }

            @Override
            public void onPrepared(DownloadHelper helper) {
                emitter.onNext(loader);
                emitter.onComplete();
            }
        });
    }

    /**
     * Keeps the dot: a last path segment poster.jpg gives .jpg, and one with no dot gives null.
     * The query string is ignored because only the last path segment is read.
     */
    private static String fileExtension(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String ext = uri.getLastPathSegment();
                if (ext != null) {
                    int index = ext.lastIndexOf(".");
                    return index >= 0 ? ext.substring(index) : null;
                }
            }
        }
        return null;
    }

    private void finishAdd(String id) throws Exception {
        releaseAddingId(id);
    }

    private void setUpdatesEmitter(ObservableEmitter<DownloadUpdateInfo> emitter) {
        updatesEmitter = emitter;
    }

    private void clearUpdates() throws Exception {
        Log.d(DownloadProviderImpl.class.getSimpleName(), "doFinally()");
        updatesEmitter = null;
    }

    private static boolean isNotDisposed(PendingRequest<?> request) throws Exception {
        return !request.emitter.isDisposed();
    }

    /**
     * Re-runs the request with the current token. The return value is ignored and nothing is
     * removed here; entries leave their maps through the chains' doFinally.
     */
    private void resumeRequest(PendingRequest<?> pending) throws Exception {
        if (pending instanceof AddRequest) {
            AddRequest request = (AddRequest) pending;
            checkAccess(request.spec, request.emitter);
        }
        else if (pending instanceof MediaInfoRequest) {
            MediaInfoRequest request = (MediaInfoRequest) pending;
            fetchMediaInfo(request.id, request.quality, request.locale, request.subtitleFormat,
                    request.sessionId, request.downloadId, request.emitter);
        }
    }

    private static boolean isPendingActive(PendingRequest<?> request) throws Exception {
        return !request.emitter.isDisposed();
    }

    /**
     * No auth check on this path, only the pause, network and duplicate checks.
     */
    private void registerPending(final AssetSpec spec, ObservableEmitter<Ok> trigger) {
        if (checkNotPaused(trigger)) {
            registerAdding(spec.getId(), trigger);
        }
    }

    private void removePending(AssetSpec spec) throws Exception {
        Log.d(TAG, "renewLicense() finished id: " + spec.getId());
        pendingRequests.remove(spec.getId());
    }

    private void removeFromAdding(AssetSpec spec) throws Exception {
        releaseAddingId(spec.getId());
    }

    /**
     * Check and insert happen under the lock, so two concurrent adds of one id cannot both pass.
     * An id that already has a row fails with downloadAlreadyExist, and one in flight fails with
     * downloadIsBeingProcessed.
     */
    private void registerAdding(final String id, ObservableEmitter<Ok> trigger) {
        synchronized (addingIds) {
            AssetData data = findById(id);
            if (data != null) {
                trigger.onError(new DiceShieldError("downloadAlreadyExist",
                        "Download with id = " + id + " already exists"));
            }
            else if (addingIds.contains(id)) {
                trigger.onError(new DiceShieldError("downloadIsBeingProcessed",
                        "Download with id = " + id + " is being processed"));
            }
            else {
                addingIds.add(id);
                trigger.onNext(new Ok());
                trigger.onComplete();
            }
        }
    }

    private void releaseAddingId(String id) {
        synchronized (addingIds) {
            Log.d(TAG, "addDownload() finished id: " + id);
            addingIds.remove(id);
        }
    }

    /**
     * Only DiceShieldError becomes onError here. Other exceptions leave this method and, inside
     * Observable.create, also reach subscribers as errors.
     */
    private void emitAction(final ObservableEmitter<Ok> emitter, ThrowingAction action) {
        try {
            action.run();
            emitter.onNext(new Ok());
            emitter.onComplete();
        } catch (DiceShieldError e) {
            emitter.onError(e);
        }
    }

    private static void applyAction(AssetConsumer consumer, AssetData data) throws DiceShieldError {
        consumer.accept(data);
    }

    /**
     * Three outcomes: a missing row or a state other than DOWNLOADED gives Ok with nothing logged;
     * a downloadId plus setup and a token gives a lazy post; otherwise deleteError, which makes
     * removeDownload keep the download.
     */
    private Observable<Ok> logRemoveToBackend(String id, String sessionId) {
        Log.d(TAG, "Logging download removal to BE.");
        AssetData data = findById(id);
        if (data == null) {
            return Observable.just(new Ok());
        }

        if (data.getDownloadState() != DownloadState.DOWNLOADED) {
            Log.d(TAG, "Logging download removal skip - not in downloaded state.");
            return Observable.just(new Ok());
        }

        if (data.getDownloadId() != null && hasApiParams() && hasToken()) {
            // fromCallable defers the post until subscription, so it runs on the subscribing
            // thread.
            return Observable.fromCallable(() -> logRemovalAndReturn(data, sessionId, id));
        }

        Log.d(TAG, "Logging download removal failed, missing api token.");
        return Observable.error(new DiceShieldError("deleteError", "Missing api token."));
    }

    /**
     * Maps failures to codes. A 401 queues a DELETED entry under the asset id and fails with
     * tokenExpired; an UnknownHostException gives deleteOfflineError; anything else gives
     * deleteError. With tokenValid false, logAction records no error, so the message reads
     * Unknown.
     */
    private Ok logRemovalAndReturn(AssetData data, String sessionId, String id) throws Exception {
        String token = authToken;

        LogResult result = logAction(token, data.getDownloadId(), sessionId, TrackAction.DELETED);
        if (!result.success) {
            Log.d(TAG, "Logging download removal failed.");
            if (result.error instanceof DiceUnauthorizedException) {
                logQueue.add(new LogEntry(id, sessionId, TrackAction.DELETED));
                throw new DiceShieldError("tokenExpired", "Token expired");
            }
            else {
                if (result.error instanceof UnknownHostException) {
                    throw new DiceShieldError("deleteOfflineError", result.errorMessage());
                }
                else {
                    throw new DiceShieldError("deleteError", result.errorMessage());
                }
            }
        }
        else {
            Log.d(TAG, "Logging download removal succeeded.");
            return new Ok();
        }
    }

    private ObservableSource<Ok> logRemoval(String id, String sessionId, String s) {
        return logRemoveToBackend(id, sessionId);
    }

    private ObservableSource<Ok> removeLogged(String id, Ok ok) {
        // Runs on the main thread once the log step succeeds or is skipped. It stops and deletes
        // the download, its images and its subtitles, and pushes NOT_DOWNLOADED.
        return Observable.<Ok>create(emitter -> setNotDownloaded(id, emitter));
    }

    /**
     * Passes each asset on unchanged to the removal step.
     */
    private ObservableSource<AssetData> logRemovalAndReturnSource(String sessionId, AssetData data) {
        logRemoveToBackend(data.getId(), sessionId);
        return Observable.just(data);
    }

    private ObservableSource<Ok> removeDownloadSource(AssetData data) {
        return Observable.<Ok>create(emitter -> removeDownloadWithEmit(data, emitter));
    }

    /**
     * The NOT_DOWNLOADED update is pushed after emitAction, whether or not the removal succeeded.
     */
    private void removeDownloadWithEmit(AssetData data, ObservableEmitter<Ok> emitter) throws Exception {
        emitAction(emitter, () -> removeAssetFiles(data));
        ObservableEmitter<DownloadUpdateInfo> updates = updatesEmitter;
        if (updates != null) {
            updates.onNext(new DownloadUpdateInfo(data.getId(),
                    0d, DownloadState.NOT_DOWNLOADED));
        }
    }

    /**
     * Checks only the network rule, not the paused flag.
     */
    private void resumeDownloads(final ObservableEmitter<Ok> emitter) {
        if (isNetworkAllowed()) {
            emitAction(emitter, this::resumeAllInternal);
        } else {
            emitter.onError(new DiceShieldError("downloadsOnPause",
                    "Download limited to WiFi network only"));
        }
    }

    private void notifyWithAction(String id, ObservableEmitter<Ok> emitter, AssetConsumer consumer) {
        notifyWithProgress(id, emitter, consumer, null, null);
    }

    /**
     * Missing rows fail with downloadDoesNotExist. The update is pushed only when a state is
     * given, and then after the action whether or not it succeeded; pause and resume pass no
     * state.
     */
    private void notifyWithProgress(String id, ObservableEmitter<Ok> emitter, AssetConsumer consumer, Double progress, DownloadState state) {
        AssetData data = findById(id);
        if (data != null) {
            emitAction(emitter, () -> applyAction(consumer, data));
            ObservableEmitter<DownloadUpdateInfo> updates = updatesEmitter;
            if (updates != null && state != null) {
                updates.onNext(new DownloadUpdateInfo(id, progress, state));
            }
        }
        else {
            emitter.onError(new DiceShieldError("downloadDoesNotExist",
                    "No download for id = " + id));
        }
    }

    private void pauseWithCallback(String id, ObservableEmitter<Ok> emitter) {
        notifyWithAction(id, emitter, data -> pauseById(id, data));
    }

    private void pauseById(String id, AssetData data) throws DiceShieldError {
        pauseInternal(id);
    }

    private void pauseDownloads(final ObservableEmitter<Ok> emitter) {
        emitAction(emitter, this::pauseAllInternal);
    }

    private void resumeWithCallback(String id, ObservableEmitter<Ok> emitter) {
        notifyWithAction(id, emitter, data -> resumeById(id, data));
    }

    private void resumeById(String id, AssetData data) throws DiceShieldError {
        resumeInternal(id);
    }

    private void emitAssetData(String id, ObservableEmitter<AssetData> emitter) {
        AssetData assetData = findById(id);
        if (assetData != null) {
            emitter.onNext(assetData);
            emitter.onComplete();
        }
        else {
            emitter.onError(new DiceShieldError("downloadDoesNotExist",
                    "No download for id = " + id));
        }
    }

    /**
     * A fresh add has no server downloadId yet, so null is passed.
     */
    private ObservableSource<DownloadItem> addWithQuality(String id, VideoQuality quality, Locale locale, String subtitleFormat, String sessionId, Object noop) {
        return fetchMediaInfoObservable(id, quality, locale, subtitleFormat, sessionId, null);
    }

    /**
     * Only a 401 is turned into an exception, after the expiry is reported; other failure codes
     * are left to the caller.
     */
    private void checkResponse(Response response, String token) throws DiceUnauthorizedException {
        if (response.code() == 401) {
            notifyTokenExpired(token);
            throw new DiceUnauthorizedException("Token expired.");
        }
    }

    /**
     * Only the first 401 for the current token flips tokenValid and fires the callback. A 401 for
     * an older token, or a repeat after the flag is already false, does nothing. The callback is
     * read under the lock and posted to the main thread 100 ms later, outside the lock.
     */
    private void notifyTokenExpired(String expiredToken) {
        DownloadProvider.Callback callback;
        synchronized (this) {
            if (tokenValid && TextUtils.equals(expiredToken, authToken)) {
                tokenValid = false;
                callback = tokenCallback;
            }
            else {
                callback = null;
            }
        }

        if (callback != null) {
            mainHandler.postDelayed(callback::onTokenExpired, 100);
        }
    }

    private enum AccessLevel {
        DENIED,
        GRANTED,
        UNKNOWN;

        /**
         * Case-sensitive name match: GRANTED maps to GRANTED, while granted and the empty string
         * map to UNKNOWN, which checkAccess treats like DENIED.
         */
        static AccessLevel fromString(String levelString) {
            if (!TextUtils.isEmpty(levelString)) {
                for (AccessLevel level : AccessLevel.values()) {
                    if (level.name().equals(levelString)) {
                        return level;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * addHeader appends, so a configured header with the same name as a built-in one, such as
     * User-Agent, is sent as a second value rather than replacing it.
     */
    private Request.Builder newRequest(String url, String token, boolean withDeviceId) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Authorization", Utils.getAuthorisation(token))
                .addHeader("Realm", realm)
                .addHeader("x-api-key", apiKey)
                .addHeader("User-Agent", buildUserAgent());

        if (withDeviceId && !TextUtils.isEmpty(deviceId)) {
            requestBuilder.addHeader("X-Device-Id", deviceId);
        }

        if (!headers.isEmpty()) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        return requestBuilder;
    }

    /**
     * create true always makes a new UUID; create false reuses the cached one or creates it. For
     * example, an add caches S1, completion reuses S1 for the log, and after reset the next lookup
     * gets S2.
     */
    private String getOrCreateId(String id, boolean create) {
        synchronized (cachedPaths) {
            String sessionId = cachedPaths.get(id);
            if (create || sessionId == null) {
                sessionId = newUuid();
                cachedPaths.put(id, sessionId);
            }
            return sessionId;
        }
    }

    private ObservableSource<Ok> createLicenseChain(final AssetSpec spec, VideoQuality quality, Locale locale, final String downloadId, String s) {
        // The manifest is prepared from the main thread; the record, license and download are
        // started in map once the loader is ready.
        return Observable.<DashManifestLoader>create(e -> prepareLoader(spec, e))
                .map(loader -> createLicense(spec, quality, locale, downloadId, loader));
    }

    private Ok createLicense(AssetSpec spec, VideoQuality quality, Locale language, String downloadId, DashManifestLoader loader) throws Exception {
        startDownloadRecord(spec, quality, language, downloadId, loader);
        return new Ok();
    }

    /**
     * Holds the instance lock, which removeLocally also takes. The row is saved first so that
     * downloadLicense finds it. The license is fetched before startDownload, so a failure aborts
     * before anything downloads, and it is stored only after the download starts. Without a valid
     * token, the download starts with no license.
     */
    private void startDownloadRecord(AssetSpec spec, VideoQuality quality, Locale language, String downloadId, DashManifestLoader loader) throws DiceShieldError {
        synchronized (this) {
            final String id = spec.getId();
            Log.d(TAG, "Start download.");
            database.saveAsset(id,
                    spec.getTitle(),
                    spec.getExtraData(),
                    spec.getUrl(),
                    spec.getUrl(),
                    language != null ? language.getISO3Language() : null,
                    quality != null ? quality.name() : null,
                    0d,
                    null,
                    downloadId);

            ActionToken token = spec.getActionToken();
            byte[] license = null;
            if (token != null && token.checkIsValid()) {
                license = downloadLicense(spec, loader);
                if (license == null) {
                    throw new DiceShieldError("unableToStoreLicense", "Failed to download license");
                }
            }

            startDownload(id, parseUri(spec.getUrl()));

            if (license != null) {
                database.updateOfflineLicense(id, Base64.encodeToString(license, Base64.DEFAULT));
            }
        }
    }

    /**
     * Images are required: any failed image fails the add with unableToStoreImage, which triggers
     * cleanupAfterFailure.
     */
    private ObservableSource<Map<String, String>> storeImages(final AssetSpec spec, Ok noop) throws DiceShieldError {
        return Observable.just(downloadImages(spec.getId(), spec.getImages()));
    }

    /**
     * Subtitles are optional: failures are logged and the path map is still returned, then paired
     * with the image paths.
     */
    private ObservableSource<Pair<Map<String, String>, Map<String, String>>> storeSubtitles(AssetSpec spec, final Map<String, String> images) {
        return Observable.just(loadSubtitles(spec.getId(), spec.getSubtitles()))
                .map(s -> pairOf(images, s));
    }

    private static Pair<Map<String, String>, Map<String, String>> pairOf(Map<String, String> images, Map<String, String> subs) throws Exception {
        return new Pair<>(images, subs);
    }

    private Ok saveSubtitlesAndImages(AssetSpec spec, Pair<Map<String, String>, Map<String, String>> save) throws Exception {
        // Both maps hold key to local path, as built by buildImagePath.
        database.updateImagesAndSubtitles(spec.getId(), save.first, save.second);
        return new Ok();
    }

    private void cleanupAfterFailure(AssetSpec spec, Throwable throwable) throws Exception {
        // Skipped for the two duplicate codes. They come from registerAdding before anything was
        // saved, so the download that already exists is kept.
        if (!DiceShieldError.isOfCodes(throwable, "downloadAlreadyExist", "downloadIsBeingProcessed")) {
            Log.d(TAG, "addDownload() cleaning...");
            // Removes the row and the download this add started, so a retry can add the id again.
            AssetData data = findById(spec.getId());
            if (data != null) {
                removeLocally(data);
            }
            // Files are deleted by rebuilding their paths from the spec, since the row may already
            // be gone.
            deleteAssetFiles(spec);
        }
        Log.w(TAG, "addDownload() error id: " + spec.getId(), throwable);
    }

    /**
     * Optional files: downloadFiles is called with required false, so individual failures are only
     * logged.
     */
    private Map<String, String> loadSubtitles(String id, Map<String, String> subIdToUrl) {
        try {
            return downloadFiles(id, subIdToUrl, false);
        }
        catch (IOException ie) {
            Log.d(TAG, "Failed to download subtitle: ", ie);
            return Collections.emptyMap();
        }
    }

    private ObservableSource<DashManifestLoader> createLoaderSource(AssetSpec spec, String s) {
        return Observable.<DashManifestLoader>create(e -> createTokenSource(spec, e));
    }

    private ObservableSource<Ok> createLicenseSourceFor(AssetSpec spec, DashManifestLoader loader) {
        return Observable.<Ok>create(e -> storeLicenseEmit(spec, loader, e));
    }

    private ObservableSource<Ok> createAddSpecSource(AssetSpec spec, String s) {
        return Observable.<Ok>create(e -> registerPending(spec, e));
    }

    /**
     * Stores a new license for an existing row; no row is created and nothing is downloaded.
     */
    private Observable<Ok> addAsync(final AssetSpec spec) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createLoaderSource(spec, s))
                .flatMap(loader -> createLicenseSourceFor(spec, loader));
    }

    /**
     * The manifest is prepared from the main thread, the image and subtitle fetches run on
     * Schedulers.io, and the database update returns to the main thread. Any error runs
     * cleanupAfterFailure, and doFinally frees the id on completion, error or disposal.
     */
    private Observable<Ok> addPipeline(final AssetSpec spec, VideoQuality quality, Locale language, final String downloadId) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> createLicenseChain(spec, quality, language, downloadId, s))
                .observeOn(Schedulers.io())
                .flatMap(ok -> storeImages(spec, ok))
                .flatMap(images -> storeSubtitles(spec, images))
                .observeOn(AndroidSchedulers.mainThread())
                .map(save -> saveSubtitlesAndImages(spec, save))
                .doOnError(t -> cleanupAfterFailure(spec, t))
                .doFinally(() -> removeFromAdding(spec));
    }

    private Ok restoreLicenseAndOk(AssetData asset) throws Exception {
        restoreLicense(asset);
        return new Ok();
    }

    /**
     * Rebuilds each image and subtitle path the way downloadFiles did, from the asset id, the map
     * key and the URL extension.
     */
    private void deleteAssetFiles(AssetSpec spec) {
        List<String> downloadSpec = new ArrayList<>();

        Map<String, String> images = spec.getImages();
        if (images != null) {
            Set<Map.Entry<String, String>> entries = images.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                downloadSpec.add(buildImagePath(context, spec.getId(), entry.getKey(),
                        fileExtension(entry.getValue())));
            }
        }
        Map<String, String> subs = spec.getSubtitles();
        if (subs != null) {
            Set<Map.Entry<String, String>> entries = subs.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                downloadSpec.add(buildImagePath(context, spec.getId(), entry.getKey(),
                        fileExtension(entry.getValue())));
            }
        }

        deleteFiles(downloadSpec);
    }

    /**
     * Will remove given list of files from file system.
     * Additionally the parent directory of the first file is deleted.
     *
     * @param filePaths list of file paths
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteFiles(List<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            for (String next : filePaths) {
                File file = new File(next);
                file.delete();
            }
            File containerDir = new File(filePaths.get(0)).getParentFile();
            containerDir.delete();
        }
    }

    private Map<String, String> downloadImages(String id, Map<String, String> urls) throws DiceShieldError {
        try {
            return downloadFiles(id, urls, true);
        }
        catch (IOException e) {
            throw new DiceShieldError("unableToStoreImage", e);
        }
    }

    /**
     * Each entry is saved as key to local path. With required false, a failed download is logged
     * and its path is still recorded, so the map can point at a missing file. With required true,
     * the first failure stops the loop.
     */
    private Map<String, String> downloadFiles(String id, Map<String, String> urls, boolean required) throws IOException {
        Map<String, String> downloadPaths = new HashMap<>();
        if (urls != null) {
            Set<Map.Entry<String, String>> images = urls.entrySet();
            for (Map.Entry<String, String> entry : images) {
                String path = buildImagePath(context, id, entry.getKey(),
                        fileExtension(entry.getValue()));
                try {
                    downloadToFile(entry.getValue(), new File(path));
                }
                catch (IOException ie) {
                    Log.d(TAG, "Failed to download file: " + entry.getValue());
                    if (required) {
                        throw ie;
                    }
                }
                downloadPaths.put(entry.getKey(), path);
            }
        }
        return downloadPaths;
    }

    /**
     * The path is <external files dir>/downloadsImages/<id>/<imageId><suffix>; for id 42, key
     * poster and suffix .jpg, it ends in downloadsImages/42/poster.jpg. Subtitles use the same
     * folder, named by their map key.
     */
    private static String buildImagePath(Context context, String id, String imageId, String suffix) {
        Uri path = new Uri.Builder()
                .encodedPath(context.getExternalFilesDir(null).getAbsolutePath())
                .appendPath("downloadsImages")
                .appendPath(id)
                .appendPath(imageId + (TextUtils.isEmpty(suffix) ? "" : suffix))
                .build();

        return path.toString();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void downloadToFile(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        BufferedSink sink = null;
        BufferedSource source = null;
        try {
            response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            source = response.body().source();
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            sink = Okio.buffer(Okio.sink(file));
            Buffer buffer = sink.buffer();
            while (source.read(buffer, 8192) != -1L) {
                sink.emit();
            }
        } finally {
            if (sink != null) {
                try {
                    sink.flush();
                    sink.close();
                } catch (IOException ignored) {
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Checks run in order: API parameters and token, then pause and network, then duplicate ids.
     * The first failure ends the emitter.
     */
    private void startAddIfAllowed(final String id, final ObservableEmitter<Ok> emitter) {
        if (checkAuth(emitter)) {
            if (checkNotPaused(emitter)) {
                registerAdding(id, emitter);
            }
        }
    }

    private static void onMediaInfoError(String id, Throwable err) throws Exception {
        Log.w(DownloadProviderImpl.TAG, "Media info request error id: " + id, err);
    }

    /**
     * Parks the request when fetchMediaInfo returns false, so setToken can re-run it with the same
     * session UUID and downloadId.
     */
    private void fetchMediaInfoEmit(final String id, VideoQuality quality, Locale language, final String subtitleFormat, final String sessionId, String downloadId, ObservableEmitter<DownloadItem> emitter) {
        if (checkAuth(emitter)
                && !fetchMediaInfo(id, quality, language, subtitleFormat, sessionId, downloadId, emitter)) {
            pendingMediaInfo.put(id, new MediaInfoRequest(id, quality, language, subtitleFormat, sessionId, downloadId, emitter));
        }
    }

    /**
     * The fetch runs on the single ioScheduler thread and results come back on the main thread;
     * doFinally removes any parked entry for the id.
     */
    private Observable<DownloadItem> fetchMediaInfoObservable(String id, VideoQuality quality, Locale language, final String subtitleFormat, final String sessionId, String downloadId) {
        return Observable.just("")
                .observeOn(ioScheduler)
                .flatMap(s -> fetchMediaInfoSource(id, quality, language, subtitleFormat, sessionId, downloadId, s))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(err -> onMediaInfoError(id, err))
                .doFinally(() -> removeMediaInfo(id));
    }

    private ObservableSource<DownloadItem> fetchMediaInfoSource(final String id, VideoQuality quality, Locale language, final String subtitleFormat, final String sessionId, String downloadId, String s) {
        return Observable.<DownloadItem>create(e -> fetchMediaInfoEmit(id, quality, language, subtitleFormat, sessionId, downloadId, e));
    }

    private void removeMediaInfo(String id) throws Exception {
        Log.d(TAG, "Media info request finished id: " + id);
        pendingMediaInfo.remove(id);
    }

    /**
     * Only reads the remaining durations from the stored license, so the helper gets an empty
     * license URL and nothing is requested from a server. A license that cannot be read leaves the
     * expiry untouched.
     */
    private void restoreLicense(AssetData asset) {
        byte[] license = Base64.decode(asset.getOfflineLicense(), Base64.DEFAULT);
        String userAgent = buildUserAgent();
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent);
        OfflineLicenseHelper drmHelper = OfflineLicenseHelper.newWidevineInstance("", factory,
                new DrmSessionEventListener.EventDispatcher());
        Pair<Long, Long> duration;
        try {
            duration = drmHelper.getLicenseDurationRemainingSec(license);
        } catch (DrmSession.DrmSessionException e) {
            return;
        }

        Long storedPlayTime = asset.getPlayTime();
        Long renewPlayTime;
        // A remaining playback duration that differs from the stored play time is used: stored
        // 3,600 and remaining 1,800 gives 1,800. Equal values, or either one missing, fall back to
        // the license duration.
        if (duration.second != null && storedPlayTime != null && !storedPlayTime.equals(duration.second)) {
            renewPlayTime = duration.second;
        }
        else {
            renewPlayTime = duration.first;
        }

        // A zero duration is not stored for a download whose expiry date has already passed
        if (renewPlayTime != null && (renewPlayTime != 0L || asset.getExpiryDate() == null
                || asset.getExpiryDate() >= System.currentTimeMillis())) {
            // Only the expiry is written; the stored play time stays as it was.
            Long expiryDate = System.currentTimeMillis() / 1000 + renewPlayTime;
            database.updateExpiry(asset.getId(), expiryDate);
            if (updatesEmitter != null) {
                // Progress below 1 reports DOWNLOADING, otherwise DOWNLOADED.
                DownloadState state = asset.getDownloadProgress() < 1 ?
                        DownloadState.DOWNLOADING :
                        DownloadState.DOWNLOADED;
                updatesEmitter.onNext(new DownloadUpdateInfo(asset.getId(),
                        asset.getDownloadProgress(),
                        state,
                        expiryDate));
            }
        }
        Log.d(DownloadProviderImpl.class.getSimpleName(), "License duration = " + duration);
        drmHelper.release();
    }

    /**
     * The maps hold local paths as values, so their files and then their folder are deleted.
     */
    private void deleteImages(Map<String, String> images) {
        if (images != null) {
            deleteFiles(new ArrayList<>(images.values()));
        }
    }

    /**
     * Fire-and-forget on Schedulers.io, skipped without a downloadId, setup or token. A 401 queues
     * a DOWNLOADED entry for the next setToken.
     */
    private void logAddToBackend(String downloadId, String sessionId) {
        Log.d(TAG, "Logging download add to BE.");
        if (downloadId != null && hasApiParams() && hasToken()) {
            Observable.fromCallable(() -> queueIfUnauthorized(downloadId, sessionId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(DownloadProviderImpl::onLogAdded,
                            throwable -> onLogAddFailed(downloadId, sessionId, throwable));
            return;
        }
        Log.d(TAG, "Logging download add skipped, missing api token.");
    }

    private static void onLogAddFailed(String id, String sessionId, Throwable throwable) throws Exception {
        Log.d(TAG, "Logging downloaded add failed for downloadId = " + id + ", sessionId = " + sessionId, throwable);
    }

    private static void onLogAdded(ObservableSource<Ok> ok) throws Exception {
        Log.d(TAG, "Logging download add succeeded.");
    }

    /**
     * Outcome of one tracking post; error is null when the post was skipped because tokenValid was
     * false.
     */
    private static class LogResult {
        final boolean success;
        final Throwable error;

        public LogResult(boolean success, Throwable error) {
            this.success = success;
            this.error = error;
        }

        /**
         * Falls back to Unknown when no exception was recorded.
         */
        public String errorMessage() {
            return error != null ? error.getMessage() : "Unknown";
        }
    }

    /**
     * Posts {"action": ..., "sessionId": ...} as JSON to B/api/v2/download/track/<downloadId> with
     * the device id header. Without a valid token nothing is sent and a failure is returned. Every
     * exception, including the unauthorized one from checkResponse, is caught and returned in the
     * result.
     */
    private LogResult logAction(String token, String downloadId, String sessionId, TrackAction action) {
        boolean success = tokenValid;
        Exception error = null;

        if (success) {
            JSONObject json = new JSONObject();

            try {
                json.put("action", action.name());
                json.put("sessionId", sessionId);

                Request.Builder requestBuilder = newRequest(String.format(
                        Locale.US, "%s/api/v2/download/track/%s", baseUrl, downloadId),
                        token, true)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                json.toString()));

                try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Can't log download: action = " + action.name() +
                                ", downloadId = " + downloadId + ", sessionId = " + sessionId);
                        checkResponse(response, token);
                        // Non-401 failures still count as errors, so the caller does not treat
                        // them as logged.
                        throw new DiceShieldError("general",
                                "Logging response is not successful.");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception during logging download request", e);
                success = false;
                error = e;
            }
        }

        return new LogResult(success, error);
    }

    /**
     * Only unauthorized failures are queued for retry; other failures are dropped after logging.
     */
    private ObservableSource<Ok> queueIfUnauthorized(String downloadId, String sessionId) {
        String token = authToken;
        LogResult result = logAction(token, downloadId, sessionId, TrackAction.DOWNLOADED);
        if (!result.success && result.error instanceof DiceUnauthorizedException) {
            logQueue.add(new LogEntry(downloadId, sessionId, TrackAction.DOWNLOADED));
        }
        return Observable.just(new Ok());
    }

    /**
     * Removes only the last entry matching the id, one entry per call.
     */
    private void removeFromLogQueue(String id) {
        LogEntry actionToRemove = null;
        for (LogEntry entry : logQueue) {
            if (entry.downloadId.equals(id)) {
                actionToRemove = entry;
            }
        }
        if (actionToRemove != null) {
            logQueue.remove(actionToRemove);
            Log.d(TAG, "Item removed from log queue.");
        }
    }

    /**
     * Rebuilds the request from the row: the stored quality name goes through
     * VideoQuality.valueOf, and the stored ISO3 language such as eng is returned unchanged by
     * getISO3Language. An unknown quality name throws IllegalArgumentException and fails with
     * general. Subtitles are not requested on this path.
     */
    private ObservableSource<DownloadItem> reAddFromData(String id, String sessionId, String s) throws Exception {
        AssetData data = findById(id);
        if (data == null) {
            return Observable.error(new DiceShieldError("downloadDoesNotExist",
                    "Download with id = " + id + " does not exist"));
        } else {
            try {
                return fetchMediaInfoObservable(id, VideoQuality.valueOf(data.getQuality()), new Locale(data.getLanguage()),
                        null, sessionId, data.getDownloadId());
            } catch (IllegalArgumentException e) {
                return Observable.error(new DiceShieldError("general", e));
            }
        }
    }

    /**
     * A queued tracking post. downloadId holds the server id for DOWNLOADED entries and the asset
     * id for DELETED ones.
     */
    private static class LogEntry {
        final String downloadId;
        final String sessionId;
        final TrackAction action;

        public LogEntry(String downloadId, String sessionId, TrackAction action) {
            this.downloadId = downloadId;
            this.sessionId = sessionId;
            this.action = action;
        }
    }

    /**
     * Fails with downloadDoesNotExist when no row has the id.
     */
    private void updateRecord(String myId, String value, ObservableEmitter<Ok> emitter) {
        AssetData data = findById(myId);
        if (data == null) {
            emitter.onError(new DiceShieldError("downloadDoesNotExist",
                    "Download with id = " + myId + " does not exist"));
        }
        else {
            database.updateOfflineLicense(myId, value);
        }
    }

    private ObservableSource<Ok> updateRecord(String myId, String value, String s) {
        return Observable.<Ok>create(emitter -> updateRecord(myId, value, emitter));
    }

    /**
     * Loads every row and scans it linearly on each call; a null id never matches and yields null.
     */
    private AssetData findById(final String id) {
        List<AssetData> data = database.queryAssets(null, true);
        Log.d(TAG, "findForId() id = " + id + " data = " + data);
        for (AssetData a : data) {
            if (id != null && id.equals(a.getId())) {
                return a;
            }
        }
        Log.w(DownloadProviderImpl.class.getSimpleName(), "findForId() no element for id = " + id);
        return null;
    }

    private ObservableSource<Ok> createPauseSource(String myId, String s) {
        return Observable.<Ok>create(emitter -> pauseWithCallback(myId, emitter));
    }

    /**
     * Holds the instance lock, like startDownloadRecord. The engine download is stopped only when
     * a URL is stored, but the row is deleted either way. An unparseable URL throws before the row
     * is deleted.
     */
    private void removeLocally(AssetData data) throws DiceShieldError {
        synchronized (this) {
            Log.d(TAG, "Stop download and remove from db.");
            String id = data.getId();
            String url = data.getUrl();
            if (url != null) {
                stopDownload(id, parseUri(url));
            }
            database.deleteAsset(id);
        }
    }

    /**
     * Removes the engine download and the row, then the image and subtitle files listed in the
     * row.
     */
    private void removeAssetFiles(AssetData data) throws DiceShieldError {
        removeLocally(data);
        deleteImages(data.getImagesMap());
        deleteImages(data.getSubtitlesMap());
    }

    private void clearAssetFiles(AssetData data) throws DiceShieldError {
        removeLocally(data);
        deleteImages(data.getImagesMap());
        deleteImages(data.getSubtitlesMap());
    }

    private ObservableSource<Ok> pauseAll(String s) {
        return Observable.<Ok>create(this::pauseDownloads);
    }

    private ObservableSource<Ok> resumeAll(String s) {
        return Observable.<Ok>create(this::resumeDownloads);
    }

    private void setNotDownloaded(final String id, final ObservableEmitter<Ok> emitter) {
        // Progress 0 with NOT_DOWNLOADED is pushed to observers after the files are cleared.
        notifyWithProgress(id, emitter, this::clearAssetFiles,
                0d, DownloadState.NOT_DOWNLOADED);
    }

    private ObservableSource<Ok> createDownloadSpec(String drmScheme, String title, String extraData, Map<String, String> images, VideoQuality quality, Locale locale, DownloadItem item) {
        // An ActionToken exists only when both the license URL and the DRM token are non-empty.
        // Otherwise the spec has none, and startDownloadRecord downloads without a license.
        ActionToken token = !TextUtils.isEmpty(item.licenseUrl) && !TextUtils.isEmpty(item.drmToken) ?
                new ActionToken(item.id, item.url, item.licenseUrl, item.drmToken, drmScheme) : null;

        // The server downloadId from the playback response is kept with the row, for later
        // tracking and renewal.
        return addPipeline(new AssetSpec(item.id, item.url, title, extraData, images, item.subtitles, token), quality, locale, item.getDownloadId());
    }

    private ObservableSource<Ok> createResumeSource(String id, String s) {
        return Observable.<Ok>create(e -> resumeWithCallback(id, e));
    }

    private ObservableSource<Ok> createAddObservable(String assetId, String s) {
        return Observable.<Ok>create(emitter -> startAddIfAllowed(assetId, emitter));
    }

    private static ActionToken buildOfflineToken(AssetData data) throws Exception {
        return new ActionToken("widevine", data.getOfflineLicense());
    }

    private enum TrackAction {
        DOWNLOADED,
        DELETED
    }

    /**
     * A parked access check; the spec is checked again when setToken resumes it.
     */
    private static class AddRequest extends PendingRequest<Ok> {
        final AssetSpec spec;

        AddRequest(final AssetSpec spec, ObservableEmitter<Ok> emitter) {
            super(emitter);
            this.spec = spec;
        }
    }

    /**
     * A parked media-info fetch, holding every argument needed to repeat it with the same session
     * UUID.
     */
    private static class MediaInfoRequest extends PendingRequest<DownloadItem> {
        final String id;
        final VideoQuality quality;
        final Locale locale;
        final String subtitleFormat;
        final String sessionId;
        final String downloadId;

        MediaInfoRequest(String id,
                         VideoQuality quality,
                         Locale locale,
                         String subtitleFormat,
                         String sessionId,
                         String downloadId,
                         ObservableEmitter<DownloadItem> emitter) {
            super(emitter);
            this.id = id;
            this.quality = quality;
            this.locale = locale;
            this.subtitleFormat = subtitleFormat;
            this.sessionId = sessionId;
            this.downloadId = downloadId;
        }
    }

    /**
     * Common holder of the emitter that reset fails and setToken resumes.
     */
    private abstract static class PendingRequest<T> {
        final ObservableEmitter<T> emitter;

        PendingRequest(ObservableEmitter<T> emitter) {
            this.emitter = emitter;
        }
    }
}
