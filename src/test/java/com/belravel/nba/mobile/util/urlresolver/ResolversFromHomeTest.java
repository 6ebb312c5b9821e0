/*
 * Follows yc links through YCUrlResolver from a running home screen with DO_NOT_LAUNCH, so links
 * that open a screen return its intent. Screen links are checked for their target class and
 * extras. Gated, external-app and browser links are checked while signed out, including the store
 * dialog offered for a missing app. Menu and option actions return null, so they are checked by
 * their effect on the home screen: the drawer opening, a side menu item starting card tabs, and an
 * option sheet fragment being added. Each test starts the local server and launches the launcher
 * before running.
 */
package com.belravel.nba.mobile.util.urlresolver;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.fa.totar.PermissionGateActivity;
import com.belravel.lfpmvp.UnityDispatcherActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.SSOLandingActivity;
import com.belravel.nba.mobile.accounts.SignInTest;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.CardsTabsActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The resolvers' links followed from the running launcher, as the home screen's cards and menu do. */
@RunWith(RobolectricTestRunner.class)
public class ResolversFromHomeTest {

    private LocalServer server;
    private NBAHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        home = (NBAHomeActivity) AppStart.launchLauncher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null result is seen both for links that act on the screen directly and for links with no
     * screen to open.
     */
    private Intent resolve(String url) {
        return YCUrlResolver.get().resolveUrl(url, home, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    /**
     * Throws on a null intent or one without a component, so it is used only where a screen is
     * expected.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void screenLinksOpenTheirScreens() {
        assertEquals(NBAHomeActivity.class.getName(), screen(resolve("yc://feature/CARDS_HOME")));

        Intent gallery = resolve("yc://feature/GALLERY?id=g1&title=Matchday");
        assertEquals(RedesignPhotoThumbsActivity.class.getName(), screen(gallery));
        // Extras are read by their literal keys, so renaming a key fails these checks.
        assertEquals("g1", gallery.getStringExtra("Photo thumbs activity extra gallery id"));
        assertEquals("media/photos.xml", gallery.getStringExtra("Photo thumbs activity extra path"));

        Intent live = resolve("yc://feature/LIVE_MEDIA?title=Live");
        assertEquals(MediaActivity.class.getName(), screen(live));
        assertEquals("media/live.xml", live.getStringExtra("Media Activity extra path"));
        assertTrue(live.getBooleanExtra("Media Activity extra is live", false));
        // A live media link with no path of its own gets the live path too.
        assertEquals("media/live.xml", resolve("yc://feature/MEDIA?isLiveEvents=true").getStringExtra("Media Activity extra path"));

        // Game links: the box score's major picks the tab; a push link opens home with the game.
        Intent box = resolve("yc://feature/GT_BOX?id=G100&push=false&isNCAABasketball=false&major=GT_PBP");
        assertEquals(GameStatsTabActivity.class.getName(), screen(box));
        // The major parameter chooses the selected tab type, and GT_COMMENTARY below chooses
        // another.
        assertEquals(4, box.getIntExtra("Game stats tab activity extra selected type", -1));
        // A plain box score link, with neither push nor the NCAA flag, opens the box score too.
        assertEquals(GameStatsTabActivity.class.getName(), screen(resolve("yc://feature/GT_BOX?id=G100")));
        assertEquals(15, resolve("yc://feature/GT_COMMENTARY?id=G100").getIntExtra("Game stats tab activity extra selected type", -1));
        Intent push = resolve("yc://feature/GT_BOX?id=G7&push=true&isNCAABasketball=false");
        assertEquals(NBAHomeActivity.class.getName(), screen(push));
        // Building home from the push intent makes home start the box score itself, carrying the
        // game id from the link.
        NBAHomeActivity pushed = Robolectric.buildActivity(NBAHomeActivity.class, push).setup().get();
        Intent boxScore = shadowOf(pushed).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), screen(boxScore));
        assertEquals("G7", boxScore.getStringExtra("Game stats tab activity extra game id"));

        // The AR link stores its launch settings; scene 1 goes straight to the player, others to the gate.
        assertEquals(UnityDispatcherActivity.class.getName(), screen(resolve("yc://feature/YC_UNITY?scene_id=1&facepaint_url=http://localhost:8089/fp")));
        // The resolver writes the facepaint URL into a preferences file named from the package
        // plus a fixed suffix, and the test reads it back there.
        assertEquals("http://localhost:8089/fp", home.getSharedPreferences(home.getPackageName() + ".v2.playerprefs", 0).getString("facepaint_url", null));
        // Without scene_id the link goes to the permission gate instead of the player.
        assertEquals(PermissionGateActivity.class.getName(), screen(resolve("yc://feature/YC_UNITY")));
    }

    @Test
    public void gatedAndOtherAppLinks() throws Exception {
        SignInTest.loadSignInConfig(RuntimeEnvironment.getApplication());
        // The sign-in config loads in the background. APPETIZE being reported as an SSO feature
        // shows the config is in place before gated links are resolved.
        waitFor(() -> BelravelAccountManager.isSSOFeature("APPETIZE"));
        // Signed out, the gate action leads to the landing page of its feature.
        Intent gate = resolve("yc://action/AUTH_GATE?featureID=LOYALTY&ycURL=yc%3A%2F%2Ffeature%2FNEWS");
        assertEquals(SSOLandingActivity.class.getName(), screen(gate));
        // Appetize is a sign-in feature here: signed out, its landing page. Experience is not, and
        // no integration here has a screen for it.
        assertEquals(SSOLandingActivity.class.getName(), screen(resolve("yc://feature/APPETIZE")));
        assertNull(resolve("yc://feature/EXPERIENCE?url=http://localhost:8089/x"));
        // No browser is installed here.
        assertNull(resolve("yc://action/EXTERNAL_URL?url=http://localhost:8089/belravel/"));

        // An installed app is opened at its link; a missing one offers its store page.
        Intent installed = resolve("yc://feature/EXTERNAL_APP?packageName=" + home.getPackageName() + "&androidAppUrl=spurs://home");
        assertEquals("spurs://home", installed.getDataString());
        // For a missing app the resolver returns nothing and instead posts a dialog offering the
        // store page.
        assertNull(resolve("yc://feature/EXTERNAL_APP?packageName=com.example.shop&appName=Shop&test=true"));
        // Idling lets the posted dialog show before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling again lets the positive button's handler start the store page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.shop", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuAndOptionLinksActOnTheScreen() throws Exception {
        assertNull(resolve("yc://action/MENU_OPEN"));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer slides in over frames (computeScroll runs once per drawn frame).
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The side menu's Club group holds Squad, which opens the club's card tabs.
        ExpandableNavigationMenu menu = home.findViewById(R.id.yinz_menu_activity_side_menu);
        // The menu's items arrive after launch, and three top-level items are expected before any
        // is clicked.
        waitFor(() -> menu.getItems().size() == 3);
        // The view at index 2 is the Club group. Clicking it expands the group, so its children
        // appear at index 3.
        menu.getChildAt(2).performClick();
        // Any start from the group click is cleared, so the started activity read below comes from
        // the Squad click.
        shadowOf(home).clearNextStartedActivities();
        ((LinearLayout) menu.getChildAt(3)).getChildAt(0).performClick();
        assertEquals(CardsTabsActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));

        // The options are a JSON array encoded into the query. The sheet is shown on the screen
        // itself, so the link returns null.
        assertNull(resolve("yc://feature/OPTION?type=SHEET&title=Watch&options="
                + android.net.Uri.encode("[{\"title\":\"Highlights\",\"url\":\"yc://feature/NEWS\"}]")));
        // The sheet is added asynchronously under the MediaOptionSheet tag.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MediaOptionSheet") != null);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("MediaOptionSheet") != null);
    }
}
