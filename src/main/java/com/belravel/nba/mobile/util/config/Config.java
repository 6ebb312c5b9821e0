/*
 * Holds the build's league and team code with the checks derived from it, plus static flags and
 * shared caches that the rest of the app reads. loadContextConfig must run before any league
 * check, or the checks see the default code. The league is the part of APP_ID before the first
 * underscore, and every comparison ignores case. initializeLocationState records whether a
 * location provider is on, both in memory and in the "config" preferences.
 */
package com.belravel.nba.mobile.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;

import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.playoffs.PlayoffsDataCache;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;

import java.util.Locale;

import uk.co.spurs.official.R;

/**
 * The app's configuration: which league and team the build is for (APP_ID, "LEAGUE_TEAM"), the
 * per-league checks that follow from it, and the display flags that the application sets at start.
 */
public class Config extends BaseConfig {

    /**
     * getTemplateType picks between these from internationalDateFormat alone.
     */
    public enum TemplateType {
        DOMESTIC,
        INTERNATIONAL
    }

    /** League and team of this build, as "LEAGUE_TEAM"; read from R.string.app_id. */
    public static String APP_ID = "FA_TOT";

    /** The carrier whose customers alone may play carrier-exclusive media; none in this app. */
    public static CarrierData.WirelessCarrier EXCLUSIVE_CARRIER = CarrierData.WirelessCarrier.NONE;

    public static boolean useMediaTitle = true;
    public static boolean useHomeTeamOnLeft = false;
    public static boolean readMediaOverlayDisable = false;
    public static boolean internationalDateFormat = false;
    public static boolean useLFPmediaCards = false;
    public static boolean USE_LIVE_ASSET_MEDIA_CARDS = false;
    public static boolean SHOW_HOME_SCREEN_REFRESH_ICON = true;
    public static boolean TRUSTE_COMPLIANT = false;
    /** Canned (offline sample) data instead of the feeds. */
    public static boolean CANNED = false;
    /** Whether the device has location services turned on; set by initializeLocationState. */
    public static boolean locationEnabled = false;

    /** The game stats and team statistics that the cards share, loaded once. */
    public static GameStatsCache gameStatsCache = new GameStatsCache();
    public static TeamDataCache teamDataCache = new TeamDataCache();
    public static final com.belravel.nba.mobile.draft.results.data.DraftDataCache draftDataCache = new com.belravel.nba.mobile.draft.results.data.DraftDataCache();
    public static PlayoffsDataCache playoffsDataCache = new PlayoffsDataCache();

    public static void loadStaticConfig() {
        // Nothing here needs a context: APP_ID keeps its default until loadContextConfig.
    }

    public static void loadContextConfig(Context context) {
        // Overwrites the "FA_TOT" default with the value of the build's string resource.
        APP_ID = context.getString(R.string.app_id);
        Configuration configuration = context.getResources().getConfiguration();
        // smallestScreenWidthDp ignores rotation, so a device of 600 × 960 dp counts as a tablet
        // in either orientation, and anything narrower than 600 dp on its short side does not.
        isTABLET = configuration.smallestScreenWidthDp >= 600;
    }

    public static void initializeLocationState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS provider or the network provider is on; a missing location
        // service gives false.
        locationEnabled = locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // apply queues the write without waiting for it to finish.
        preferences.edit().putBoolean("location_enabled", locationEnabled).apply();
    }

    /** The league part of APP_ID ("FA" for "FA_TOT"). */
    public static String getLeague() {
        // Only the first underscore splits the code: "NZR_AB" gives "NZR", and a code with no
        // underscore is its own league.
        int split = APP_ID.indexOf('_');
        return split < 0 ? APP_ID : APP_ID.substring(0, split);
    }

    public static TemplateType getTemplateType() {
        return internationalDateFormat ? TemplateType.INTERNATIONAL : TemplateType.DOMESTIC;
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    private static boolean isLeague(String league) {
        // The comparison uses equalsIgnoreCase, so "fa_tot" also counts as FA. The league is
        // derived from APP_ID again on each call, so the checks follow any later change of APP_ID.
        return league.equalsIgnoreCase(getLeague());
    }

    public static boolean isNBAApp() { return isLeague("NBA"); }
    public static boolean isWNBAApp() { return isLeague("WNBA"); }
    public static boolean isNBADLeagueApp() { return isLeague("NBADL"); }
    public static boolean isNBLApp() { return isLeague("NBL"); }
    public static boolean isNHLApp() { return isLeague("NHL"); }
    public static boolean isAHLApp() { return isLeague("AHL"); }
    public static boolean isNFLApp() { return isLeague("NFL"); }
    public static boolean isCFLApp() { return isLeague("CFL"); }
    public static boolean isAFLApp() { return isLeague("AFL"); }
    public static boolean isNRLApp() { return isLeague("NRL"); }
    public static boolean isMLSApp() { return isLeague("MLS"); }
    public static boolean isNCAAApp() { return isLeague("NCAA"); }
    public static boolean isFAApp() { return isLeague("FA"); }
    public static boolean isLFPApp() { return isLeague("LFP"); }
    /**
     * Tests the NZR league, so it is true for "NZR_AB" as well as for any other NZR team.
     */
    public static boolean isNZLFeature() { return isLeague("NZR"); }
    /**
     * These four compare the whole code, so each one singles out a team rather than a league.
     */
    public static boolean isAllBlacksApp() { return APP_ID.equalsIgnoreCase("NZR_AB"); }
    public static boolean isWolvesApp() { return APP_ID.equalsIgnoreCase("FA_WOL"); }
    public static boolean isTenerifeApp() { return APP_ID.equalsIgnoreCase("LFP_TEN"); }
    public static boolean isCowboysApp() { return APP_ID.equalsIgnoreCase("NFL_DAL"); }

    /** The basketball leagues that share the NBA's features. */
    public static boolean isNBAFeature() {
        // Covers the NBA, the development league and the NBL; the WNBA is not among them.
        return isNBAApp() || isNBADLeagueApp() || isNBLApp();
    }

    /** Apps whose home screen is the cards feed (NBAHomeActivity) rather than HomeActivity. */
    public static boolean isCardsStyleApp() {
        // True for every league but NCAA, including codes that no check here recognises.
        return !isNCAAApp();
    }
}
