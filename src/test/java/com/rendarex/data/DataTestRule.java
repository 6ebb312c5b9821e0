/*
 * Starts the local server before each test and stops it after. It swaps the Rx main-thread and IO
 * schedulers for the trampoline, so work runs on the calling thread, and resets the Rx plugins
 * afterwards. The install id is written before modulesInit so the graph reads dev1. Tests reach
 * the server and context through the public fields and may replace the server themselves.
 */
package com.rendarex.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alriza.core.activity.splashScreen.SplashScreenActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localserver.LocalServer;
import uk.co.spurs.official.R;

/**
 * Serves src/test/resources/server (or another root) on the local server, runs Rx work on the
 * calling thread, and builds the data layer's graph as the app does (RendaRex.modulesInit with the
 * app's id), on device dev1.
 */
public class DataTestRule extends ExternalResource {
    private final String root;
    public LocalServer server;
    public Context context;

    public DataTestRule(String root) {
        this.root = root;
    }

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start(new File(root));
        context = RuntimeEnvironment.getApplication();
        // Both the initial and the later main-thread handlers are set, because the init handler
        // applies when the main scheduler is first created. Together with the IO handler,
        // subscribeOn and observeOn both run inline.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The install's own id, as a device that has run the app keeps it.
        context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE).edit().putString("PREF_UNIQUE_ID", "dev1").commit();
        RendaRex.modulesInit(context, context.getString(R.string.rendarex_app_id), context.getString(R.string.rendarex_api_key));
    }

    @Override
    protected void after() {
        // Stops whichever server the field holds, including one a test swapped in.
        server.stop();
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /**
     * The entry's start as the app runs it: SplashScreenActivity (the SDK's graph, the remote
     * config fetched from the server and activated), run until it moves on. Returns the splash.
     */
    public Activity startEntry() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Polls every 10 ms, idling the main looper each time so posted work runs, until the
        // splash finishes. After 10 000 ms it fails instead of hanging.
        for (long end = System.currentTimeMillis() + 10_000; !splash.isFinishing(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the entry's start did not move on");
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    /** The requests the server received for the path, as "METHOD path". */
    public long count(String method, String path) {
        // Matches method and path exactly. The query is recorded apart from the path, so a request
        // with parameters still counts under its bare path.
        return server.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }
}
