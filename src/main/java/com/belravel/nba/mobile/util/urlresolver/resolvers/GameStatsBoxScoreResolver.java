/*
 * Turns box-score style links into an Intent for one of several game screens. resolve first lets
 * parseYCUrl fill the inherited id, then picks a target by priority. A push link goes to a home
 * screen, with the game id written to the static LAUNCH_BOX_ID field of both home classes. An NCAA
 * flag goes to the NCAA box score. The listed app configurations go to the tabbed game stats
 * screen, with a tab chosen from the major parameter. Anything else goes to the plain box score
 * screen.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.config.Config;

import uk.co.spurs.official.R;

public class GameStatsBoxScoreResolver extends AbstractYcUrlResolver {
    String app_id = Config.APP_ID;
    /**
     * Tab key taken from the URL's major parameter; it starts empty, which putExtraTypeForString
     * sends to its default of 0.
     */
    String major = "";

    @Override
    public String[] getFeatures() {
        return new String[]{"GT_BOX", "BOX", "GT_FLOW",  "GT_SHOT"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Must run before any read of this.id, since the id used in every branch below comes from
        // this call.
        parseYCUrl(url);
        Intent intent;
        // A missing "push" counts as unset; "true" in any
        // case counts as set.
        boolean isPush =  "TRUE".equalsIgnoreCase(url.getQueryParameter("push"));
        // A missing parameter counts as unset; the match ignores case, as for "push".
        boolean isNCAABasketball = "TRUE".equalsIgnoreCase(url.getQueryParameter("isNCAABasketball"));

        // Push is checked first, so a push link goes home even when isNCAABasketball is also true.
        if (isPush) {
            // The cards-style configuration picks NBAHomeActivity; the id is still written to both
            // classes' static fields, whichever one is launched.
            intent = new Intent(context, (Config.isCardsStyleApp()) ? NBAHomeActivity.class : HomeActivity.class);
            HomeActivity.LAUNCH_BOX_ID = this.id;
            NBAHomeActivity.LAUNCH_BOX_ID = this.id;
            intent.putExtra("Extra default button link label", context.getString(R.string.box_score_open_link_label));
        } else if(isNCAABasketball) {
            // The NCAA screen gets the game id under the same Gametracker key that the final
            // fallback uses.
            intent = new Intent(context, NCAABoxScoreActivity.class);
            intent.putExtra("Gametracker activity extra game id", this.id);
        } else if (Config.isNBAFeature() || Config.isWNBAApp() || Config.isNFLApp() || Config.isAHLApp() || Config.isNBLApp() || Config.isAFLApp() || Config.isNHLApp() || Config.isMLSApp() || Config.isNZLFeature() || Config.isLFPApp() || Config.isFAApp()) {

            intent = new Intent(context, GameStatsTabActivity.class);
            intent.putExtra("Game stats tab activity extra game id", this.id);
            // Type 0 is a placeholder; putExtraTypeForString below puts the same key again and
            // putExtra replaces the earlier value.
            intent.putExtra("Game stats tab activity extra selected type", 0);
            // Only a non-empty major replaces the field; without one, the field's current value is
            // what gets mapped.
            if (url.getQueryParameter("major") != null && !url.getQueryParameter("major").isEmpty() && url.getQueryParameter("major").length() > 0) {
                major = url.getQueryParameter("major");
            }
            // Example: major=GT_SHOT gives selected type 5, and an unknown key such as XYZ falls
            // to 0.
            putExtraTypeForString(major, intent);

        } else if (Config.isNHLApp()) {

            intent = new Intent(context, GameStatsTabActivity.class);
            intent.putExtra("Game stats tab activity extra game id", this.id);
            intent.putExtra("Game stats tab activity extra selected type", 0);
        } else if (Config.isNFLApp() || Config.isMLSApp() || "MLS".equalsIgnoreCase(url.getQueryParameter("league")) || "NFL".equalsIgnoreCase(url.getQueryParameter("league"))) {
            // Besides the app checks, this branch matches the league parameter in any case, so
            // league=mls lands here with type 0 when no earlier branch matched.
            intent = new Intent(context, GameStatsTabActivity.class);
            intent.putExtra("Game stats tab activity extra game id", this.id);
            intent.putExtra("Game stats tab activity extra selected type", 0);
        } else {
            // Fallback when no flag or configuration above matched; it uses the Gametracker id
            // key, not the game stats keys.
            intent = new Intent(context, BoxScoreActivity.class);
            intent.putExtra("Gametracker activity extra game id", this.id);
        }

        return intent;
    }

    /**
     * Maps a major key to a selected-type number on the intent. Matching is exact and
     * case-sensitive, so gt_box hits the default 0. A null major would throw in the String switch,
     * but the field starts empty and is only replaced by non-empty values.
     */
    private void putExtraTypeForString(String major, Intent intent) {
        switch (major){
            case "GT_BOX": intent.putExtra("Game stats tab activity extra selected type", 0);break;
            case "GT_PLAYER": intent.putExtra("Game stats tab activity extra selected type", 1);break;
            case "GT_PBP": intent.putExtra("Game stats tab activity extra selected type", 4);break;
            case "GT_SHOT": intent.putExtra("Game stats tab activity extra selected type", 5);break;
            case "GT_DRIVE": intent.putExtra("Game stats tab activity extra selected type", 8);break;
            case "AFL_TEAMS": intent.putExtra("Game stats tab activity extra selected type", 9);break;
            case "MEDIA": intent.putExtra("Game stats tab activity extra selected type", 10);break;
            case "INJ": intent.putExtra("Game stats tab activity extra selected type", 11);break;
            case "GT_ICE": intent.putExtra("Game stats tab activity extra selected type", 12);break;
            case "GT_COMMENTARY": intent.putExtra("Game stats tab activity extra selected type", 15);break;
            case "GT_FORMATION": intent.putExtra("Game stats tab activity extra selected type", 16);break;
            case "TWITTER": intent.putExtra("Game stats tab activity extra selected type", 17);break;
            case "GT_TEAMSLIST": intent.putExtra("Game stats tab activity extra selected type", 18);break;
            case "SCORES": intent.putExtra("Game stats tab activity extra selected type", 20);break;
            default: intent.putExtra("Game stats tab activity extra selected type", 0);break;
        }
    }
}
