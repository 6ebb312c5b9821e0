/*
 * Drives MapActivity and MapFragment under Robolectric, against a LocalServer that answers the
 * map's requests from the resources directory and is started before and stopped after each test.
 * The tests find the map's own views by walking the hierarchy with find rather than by id. They
 * wait with waitFor while idling the main looper, and check what was fetched through requested or
 * the server's request log.
 */
package com.alriza.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.MapFragment;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.levelpicker.LevelPickerControl;
import com.valrorio.meridian.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The venue map that MainActivity opens for its venue map link, against the local map server. */
@RunWith(RobolectricTestRunner.class)
public class VenueMapTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper between polls; the closing assert
     * fails the test when the condition never came true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Searches depth-first, the root before its children and the children in order. It returns the
     * first view of the type, or null when the subtree holds none, so a caller can poll it until
     * the view exists.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches the whole path, unlike the endsWith test used for directions, so one map's
     * placemarks path does not match another's.
     */
    private boolean requested(String path) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void venueMapShowsItsBuildingsLevelsAndSwitchesLevelFromThePicker() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        View root = activity.findViewById(R.id.map_container);
        waitFor(() -> find(root, LevelPickerControl.class) != null);

        // Only the stadium's levels, highest on top; the car park is another building.
        ListView levels = find(find(root, LevelPickerControl.class), ListView.class);
        assertEquals(3, levels.getAdapter().getCount());
        assertEquals("Level 3", levels.getAdapter().getItem(0).toString());
        assertTrue(requested("/maps/meridian/venue-app/maps/venue-map/placemarks"));

        // Picking the second row, position 1, switches to another level's map, which shows when
        // the server receives that map's placemarks request.
        levels.performItemClick(null, 1, 1);
        waitFor(() -> requested("/maps/meridian/venue-app/maps/venue-map-2/placemarks"));
    }

    @Test
    public void aLevelPickerBuiltWithoutMapOptionsListsTheGroupsLevels() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Meridian.configure(host);
        // A one-slot array lets the callback, which runs later, hand the picker to the test, since
        // a lambda cannot assign a local variable.
        LevelPickerControl[] built = new LevelPickerControl[1];
        // The group key nests a group under the app key, and null is passed for the map options;
        // the picker arrives through the callback, which waitFor then polls for.
        LevelPickerControl.Factory.buildPickerForGroupKey(host, new EditorKey("stadium", new EditorKey("venue-app")),
                null, control -> built[0] = control);
        waitFor(() -> built[0] != null);
        assertEquals(3, find(built[0], ListView.class).getAdapter().getCount());
    }

    @Test
    public void directionsWithoutALocationStartFromThePlacemarkPickedInSearch() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        View root = activity.findViewById(R.id.map_container);
        waitFor(() -> find(root, LevelPickerControl.class) != null);
        // The fragment in map_container is the map MapActivity shows; asking it for directions to
        // a placemark starts the search screen for a starting point.
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container);

        EditorKey kiosk = new EditorKey("kiosk", EditorKey.forMap("venue-map", "venue-app"));
        map.startDirections(DirectionsDestination.forPlacemarkKey(kiosk));
        shadowOf(Looper.getMainLooper()).idle();

        // No device location here: the start is picked in the search, which leaves out the destination.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ListView results = find(searchActivity.getWindow().getDecorView(), ListView.class);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // receiveResult hands the search activity's result intent back to the map activity, as its
        // onActivityResult would receive it.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());

        View control = activity.findViewById(R.id.mr_directions_control);
        waitFor(() -> control.getVisibility() == View.VISIBLE);
        assertEquals("Turn Left", map.getMapView().getRoute().getSteps().get(0).getInstructions());
        LocalServer.Request directions = server.requests().stream()
                .filter(r -> r.path.endsWith("/directions")).findFirst().get();
        // The request body names the destination placemark and its map; the assert message is the
        // body itself, so a failure shows what was sent.
        assertTrue(directions.body, directions.body.contains("\"placemark_id\":\"kiosk\""));
        assertTrue(directions.body, directions.body.contains("\"map_id\":\"venue-map\""));
    }

    @Test
    public void aMapWhosePlacemarksFailToLoadShowsTheInvalidMapError() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Meridian.configure(host);
        MapFragment map = new MapFragment.Builder().setMapKey(EditorKey.forMap("closed-map", "venue-app")).build();
        // commitNow attaches the fragment at once, so the map starts loading before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();

        // The dialog follows the map's failed placemarks load, and its message must be the
        // library's invalid map string.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.mr_error_invalid_map), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aRouteStepWithNeitherIconNorInstructionsIsShown() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Meridian.configure(host);
        EditorKey map = EditorKey.forMap("steps-map", "steps-app");
        // Source and destination are given on the builder, so the route is requested without a
        // search step once the fragment is attached.
        MapFragment fragment = new MapFragment.Builder().setAppKey(map.getParent())
                .setSource(DirectionsSource.forPlacemarkKey(new EditorKey("gate", map)))
                .setDestination(DirectionsDestination.forPlacemarkKey(new EditorKey("kiosk", map))).build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View control = host.findViewById(R.id.mr_directions_control);
        waitFor(() -> control.getVisibility() == View.VISIBLE);
        assertEquals(2, fragment.getMapView().getRoute().getSteps().size());
        // The first step is looked up by the tag step0; finding it shows that the step was drawn.
        assertTrue(control.findViewWithTag("step0") != null);
    }
}
