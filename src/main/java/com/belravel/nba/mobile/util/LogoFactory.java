/*
 * Builds logo urls from the configured base url and picks a colour resource by comparing the key
 * with the team part of APP_ID. The int colour methods resolve that resource, and the string form
 * drops its alpha.
 */
package com.belravel.nba.mobile.util;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.util.config.Config;

import java.util.Locale;

import uk.co.spurs.official.R;

/**
 * Team logos and colours by team key (tri-code or logo id). The logos are images under the
 * config server's logos/ folder, in a version for light and one for dark backgrounds; the app's
 * own team (APP_ID's team part) has the team colour, every other team the opponent colour.
 */
public class LogoFactory {

    public enum BackgroundType {
        LIGHT, DARK
    }

    public static String logoUrl(String teamKey, BackgroundType backgroundType) {
        if (TextUtils.isEmpty(teamKey)) {
            return null;
        }
        // Key " ABC " with DARK gives base url + "logos/dark/abc.png"; keys are trimmed and
        // lower-cased with a fixed locale.
        return BaseApplication.getInstance().getString(R.string.config_base_url) + "logos/"
                + (backgroundType == BackgroundType.DARK ? "dark" : "light") + "/"
                + teamKey.trim().toLowerCase(Locale.US) + ".png";
    }

    private static boolean isOwnTeam(String teamKey) {
        // With APP_ID "nba_abc" the team part is "abc", matched ignoring case; an APP_ID without
        // '_' matches no team.
        int split = Config.APP_ID.indexOf('_');
        return teamKey != null && split >= 0 && Config.APP_ID.substring(split + 1).equalsIgnoreCase(teamKey.trim());
    }

    public static int primaryColorIntForTriCode(String triCode) {
        return ContextCompat.getColor(BaseApplication.getInstance(), isOwnTeam(triCode) ? R.color.team_primary : R.color.opponent_primary);
    }

    public static int primaryColorIntForLogoId(String logoId) {
        return primaryColorIntForTriCode(logoId);
    }

    /** The team's primary colour as six hex digits, without '#'. */
    public static String primaryColorForTriCode(String triCode) {
        // The mask drops the alpha byte, so 0xFF112233 gives "112233".
        return String.format("%06X", primaryColorIntForTriCode(triCode) & 0xFFFFFF);
    }
}
