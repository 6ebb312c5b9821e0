/*
 * Opens four sdk screens with the intents or permissions they need and checks what each one first
 * shows. The leopard gallery is loaded from a countdown id. The light show is timed by a
 * TestScheduler that stands in for the computation scheduler. Settings shows a profile saved in
 * Preferences. The Aruba map's first placemarks request is awaited from the test server. Every
 * test idles the main looper after setup, because the screens fill their views from posted
 * callbacks.
 */
package com.rendarex.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.aruba.ArubaMapActivity;
import com.rendarex.sdk.activity.leopard.LeopardActivity;
import com.rendarex.sdk.activity.lightshow.LightshowActivity;
import com.rendarex.sdk.activity.settings.SettingsActivity;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.fragment.aruba.ArubaMapFragment;
import com.valrorio.meridian.maps.MapFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The sdk screens that MainActivity's links open: leopard gallery, light show, settings, Aruba map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Initialises the sdk modules with the app id and key so the screens can reach the test
        // server.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void leopardShowsTheCountdownThenTheHeroesOfTheLinkedGallery() {
        // The countdown id "6" selects the fixture whose linked gallery has two heroes and the
        // title checked below.
        Intent intent = new Intent(data.context, LeopardActivity.class).putExtra("COUNTDOWN_ID", "6");
        LeopardActivity activity = Robolectric.buildActivity(LeopardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Kick-off", ((TextView) activity.findViewById(R.id.galleryTitle)).getText().toString());
    }

    @Test
    public void lightshowPlaysEachColourForItsDuration() {
        // Set before the activity is built, so the show's interval timers run on this clock and
        // advance only when the test moves it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LightshowActivity activity = Robolectric.buildActivity(LightshowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View background = activity.findViewById(R.id.lightshowBackground);
        // Before the clock moves, the background is still white and the countdown is hidden.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.countdownContainer).getVisibility());

        // Moving the clock 500 ms ends the first colour's duration, and the idle applies the next
        // colour that was posted to the main thread.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#132257"), ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void settingsShowTheSignedInUser() {
        // The profile has a lower-case first name, a mixed-case email and no last name.
        new Preferences(data.context).saveUserProfile(new Gson().fromJson(
                "{\"id\":7,\"email\":\"Ann@Example.com\",\"userInfo\":{\"firstName\":\"ann\"}}", UserProfile.class));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(android.R.id.list);
        // The first row is built straight from the adapter, so no layout pass is needed to read
        // it.
        View row = list.getAdapter().getView(0, null, list);
        // The first name is shown capitalised with a trailing space, and the email is lower-cased.
        assertEquals("Ann ", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) row.findViewById(R.id.user_email)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.user_resend_email).getVisibility());
    }

    @Test
    public void arubaMapShowsTheMapOnceLocationIsAllowed() throws Exception {
        // Granted before setup, so the fragment finds the permission in place and adds the map
        // instead of asking for it.
        shadowOf((Application) data.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ArubaMapActivity activity = Robolectric.buildActivity(ArubaMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArubaMapFragment aruba = (ArubaMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.arubaMapFragment);
        assertTrue(aruba.getChildFragmentManager().findFragmentById(R.id.arubaMapContainer) instanceof MapFragment);
        String placemarks = "/maps/meridian/ARUBA_APP_KEY_PLACEHOLDER/maps/ARUBA_MAP_KEY_PLACEHOLDER/placemarks";
        // The placemarks request is sent off the main thread, so this loop polls at most 200 times
        // at 25 ms each (about 5 s), idling the looper between checks.
        for (int i = 0; i < 200 && data.count("GET", placemarks) == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one request shows that the placemarks were fetched once and not repeated.
        assertEquals(1, data.count("GET", placemarks));
    }
}
