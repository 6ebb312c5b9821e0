/*
 * The start method chains the helpers: launchLauncher creates the content providers and starts the
 * launcher, settle drains the main looper after each step, launch builds the activity of any
 * intent, and describe prints the final window's view tree. The order matters: providers before
 * any screen, and settle before a screen's views are read.
 */
package uk.co.spurs.official;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start, as its host does it: Robolectric builds the app from its manifest, creates
 * TottenhamApplication, launches the launcher activity and prints what its screen shows. With
 * -Dstart.arg=URL the url goes to the app's own YCUrlResolver from the running launcher; with
 * -Dstart.arg=CLASS that activity is launched with the app's own intent. The servers the app reads
 * are the local server, serving the folder -Dstart.data (default src/test/resources/server), which
 * runs before the application is created (localserver.LocalServerPlugin).
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.arg=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        String arg = System.getProperty("start.arg", "");
        Activity shown = launchLauncher();
        settle();
        // Only a class argument can run without a launcher; no argument or a URL argument needs
        // the launcher as the shown screen.
        if (shown == null && (arg.isEmpty() || arg.contains("://") || arg.startsWith("yc"))) {
            throw new IllegalStateException("the manifest names no launcher activity (see README, Left out)");
        }
        // A URL is recognized by a scheme separator or the yc prefix.
        if (arg.contains("://") || arg.startsWith("yc")) {
            while (Shadows.shadowOf(shown).getNextStartedActivity() != null) ; // the launcher's own (a first start's onboarding)
            // The resolver starts its target from the launcher; since what the launcher started
            // itself was drained above, the next started intent is the resolver's.
            YCUrlResolver.get().resolveUrl(arg, shown);
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            // If the resolver started nothing, the launcher stays the shown screen.
            shown = next == null ? shown : launch(next);
        } else if (!arg.isEmpty()) {
            try {
                shown = launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(arg)));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("no such activity: " + arg, e);
            }
            settle();
            // An activity that hands on and closes (the second entry's splash): the screen it opened last.
            for (Intent next; shown.isFinishing() && (next = Shadows.shadowOf(shown).getNextStartedActivity()) != null; settle()) {
                // Each finishing activity is followed to the screen it started; a screen that
                // stays open, or one that finishes without starting another, ends the loop.
                shown = launch(next);
            }
        }
        settle();
        System.out.println(describe(shown));
    }

    /**
     * Runs the main looper until nothing more arrives for a second (the screen's loads have
     * finished), for at most half a minute; the clock does not move, so no timed work runs.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Example: if work keeps arriving every half second the loop ends only at the 30-second
        // cap, while a screen that is idle at once returns after about one second.
        while (System.currentTimeMillis() - quietSince < 1_000 && System.currentTimeMillis() - start < 30_000) {
            if (!looper.isIdle()) {
                // Idling resets the quiet timer, so only a full second in which the looper was
                // already idle ends the wait.
                looper.idle();
                quietSince = System.currentTimeMillis();
            }
            // The sleep lets background threads post their results to the looper between checks.
            Thread.sleep(20);
        }
    }

    /** The activity that the manifest names as launcher, started and resumed; null if none. */
    public static Activity launchLauncher() {
        // Providers come first so code run by the launcher finds them already created.
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest through the package manager and is null when
        // no launcher is declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return intent == null ? null : launch(intent);
    }

    /**
     * Creates the manifest's content providers, as a device does before the app's screens run
     * (Robolectric creates one only on its first use); Picasso takes its context from its provider.
     */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // Acquiring a client creates the provider; the client is closed at once because
                // only the creation is wanted.
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each visible view of the activity's window: class, id name and text, indented by depth. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    /**
     * Hidden and gone views are skipped with their whole subtree, and an id with no resource name
     * is printed as its number; for example a visible TextView with id title and text Hi at depth
     * 2 prints four spaces, then TextView #title "Hi".
     */
    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        // Text is printed only when non-empty, so empty labels show as class and id alone.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }
}
