/*
 * Runs the download provider end to end under Robolectric against LocalServer's recorded backend,
 * with a validated Wi-Fi network faked through the connectivity shadows. setUp builds a fresh
 * provider singleton and collects every update it emits into updates; each test then adds or
 * resumes downloads and polls with waitFor, which keeps running the main looper while background
 * work goes on. The tests cover a full download with its tracking call, refusal when Wi-Fi-only is
 * set and the network is lost, an add that fails on storing an image followed by a good add of the
 * same asset, and resuming after moving between two Wi-Fi networks.
 */
package com.telrorix.shield.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DiceShieldError;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.downloads.manager.DlmWrapper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** A DASH download through the shield download provider against LocalServer's backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadProviderTest {
    /**
     * Written from the provider's observer and read from the test thread; a copy-on-write list
     * also lets the loops iterate while updates keep arriving.
     */
    private final List<DownloadUpdateInfo> updates = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private ConnectivityManager connectivity;
    private DownloadProvider provider;

    @Before
    public void setUp() throws Exception {
        // Started before the provider is set up so the backend answers from the first request;
        // stopped in tearDown.
        server = LocalServer.start(new File("src/test/resources/server"));
        Application app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Internet and validated capabilities on a Wi-Fi transport for the active network, so the
        // provider sees a usable Wi-Fi connection unless a test reports it lost.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // One provider per process: a fresh one for this test's application.
        clearInstance(DownloadProviderImpl.class);
        // Both singletons are reset so neither keeps objects or state from an earlier test in the
        // same process.
        clearInstance(DlmWrapper.class);
        provider = DownloadProviderImpl.getInstance(app);
        // The local server's /video tree is the backend root, so the manifest, images, API and
        // track requests checked below all go to it.
        provider.setup(LocalServer.url("/video"), "spurs", "api-key", "device-1", null);
        // The token is set before any download; the empty callback does nothing when called.
        provider.setToken("token-1", () -> { });
        // Subscribed before any test adds a download so updates holds every update from the first
        // one, which updates.get(0) relies on.
        provider.getDownloadsObservable().subscribe(updates::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsAssetReportingProgressAndLogsItToBackend() throws Exception {
        TestObserver<Ok> add = provider.addDownload("asset1", VideoQuality.HIGH, Locale.ENGLISH,
                "widevine", "Match highlights", "{}", null, null).test();
        // The assertion at the end reads the track request, so the wait covers it as well as the
        // final state.
        waitFor(() -> lastState() == DownloadState.DOWNLOADED && trackRequest() != null);

        add.assertComplete().assertValueCount(1);
        // Progress runs from DOWNLOADING updates up to 1 with the final DOWNLOADED.
        assertEquals(DownloadState.DOWNLOADING, updates.get(0).getState());
        double progress = 0;
        for (DownloadUpdateInfo update : updates) {
            // Each progress must lie within 0 to 1 and never fall below the previous one, and the
            // list is the failure message; for example 0.2, 0.5, 1.0 passes, while 0.5 followed by
            // 0.4 fails.
            assertTrue(updates.toString(), update.getProgress() >= progress && update.getProgress() <= 1d);
            progress = update.getProgress();
        }
        // A delta of 0 requires the last progress to be exactly 1.0.
        assertEquals(1d, progress, 0);

        AssetData asset = first(provider.getDownload("asset1"));
        assertEquals(DownloadState.DOWNLOADED, asset.getDownloadState());
        // The same id d1 forms the track path that trackRequest looks for.
        assertEquals("d1", asset.getDownloadId());
        // Locale.ENGLISH is stored as its three-letter code.
        assertEquals("eng", asset.getLanguage());
        assertEquals(LocalServer.url("/video/stream/manifest.mpd"), asset.getUrl());
        assertTrue(trackRequest().body.contains("\"action\":\"DOWNLOADED\""));
    }

    @Test
    public void wifiOnlyDownloadsFailWhenWifiDrops() {
        // Set before the network is lost and before the add, so the add meets the Wi-Fi-only rule
        // with no Wi-Fi.
        provider.setWiFiOnlyDownloads(true);
        // Tells every callback the provider registered with the connectivity shadow that the
        // active network is gone.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }

        TestObserver<Ok> add = provider.addDownload("asset1", VideoQuality.HIGH, Locale.ENGLISH,
                "widevine", "Match highlights", "{}", null, null).test();
        TestObserver<Ok> resume = provider.resumeAllDownloads().test();
        // Both observers must have failed before their errors are read; waitFor fails after 30
        // seconds otherwise.
        waitFor(() -> add.errorCount() == 1 && resume.errorCount() == 1);

        assertEquals(DiceShieldError.DiceShieldCode.DOWNLOADS_ON_PAUSE, DiceShieldError.code(add.errors().get(0)));
        assertEquals("Download limited to WiFi network only", resume.errors().get(0).getMessage());
        // A refused add leaves no download stored.
        assertTrue(first(provider.getAllDownloads()).isEmpty());
    }

    @Test
    public void addFailedOnMissingImageCanBeMadeAgain() {
        // The poster must fail to be stored, and that failure must fail the whole add with
        // UNABLE_TO_STORE_IMAGE.
        Map<String, String> images = Collections.singletonMap("poster", LocalServer.url("/video/images/poster.png"));
        TestObserver<Ok> failed = provider.addDownload("asset1", VideoQuality.HIGH, Locale.ENGLISH,
                "widevine", "Match highlights", "{}", images, null).test();
        waitFor(failed::isTerminated);
        failed.assertError(e -> DiceShieldError.DiceShieldCode.UNABLE_TO_STORE_IMAGE.equals(DiceShieldError.code(e)));

        // The same asset id again without images must complete, so the failed add may leave
        // nothing that blocks the id.
        TestObserver<Ok> again = provider.addDownload("asset1", VideoQuality.HIGH, Locale.ENGLISH,
                "widevine", "Match highlights", "{}", null, null).test();
        waitFor(again::isTerminated);
        again.assertComplete();
    }

    @Test
    public void wifiOnlyDownloadsResumeAfterMovingToAnotherWifi() {
        provider.setWiFiOnlyDownloads(true);
        // Two Wi-Fi networks appear and the first is lost, as in a move between access points; the
        // resume must still find Wi-Fi present and complete.
        Network first = ShadowNetwork.newInstance(1);
        Network second = ShadowNetwork.newInstance(2);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(first);
            callback.onAvailable(second);
            callback.onLost(first);
        }

        TestObserver<Ok> resume = provider.resumeAllDownloads().test();
        waitFor(resume::isTerminated);
        resume.assertComplete();
    }

    private DownloadState lastState() {
        // Null until the first update, so waitFor can poll it before any arrives.
        return updates.isEmpty() ? null : updates.get(updates.size() - 1).getState();
    }

    /**
     * The first recorded request to the track path of download d1, or null if none has come yet.
     */
    private LocalServer.Request trackRequest() {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.equals("/video/api/v2/download/track/d1")) {
                return request;
            }
        }
        return null;
    }

    /** The first value; the provider's reads are subscribed on the main thread, which this runs. */
    private static <T> T first(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        waitFor(() -> observer.valueCount() > 0);
        return observer.values().get(0);
    }

    /**
     * Sets the class's static field named instance to null by reflection so the next getInstance
     * builds a new object; a class without that field throws NoSuchFieldException.
     */
    private static void clearInstance(Class<?> clazz) throws Exception {
        Field instance = clazz.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Each round runs the main looper's due work while moving its clock 10 ms, then sleeps 5 ms so
     * background threads can progress; after 30 seconds of wall time without the condition it
     * fails with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
