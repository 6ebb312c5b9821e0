/*
 * Fills and later clears the bound view fields of WolvesCustomHeadlineViewholder. The constructor
 * looks up each view in source by id and casts it to the field's type. unbind then sets those same
 * fields back to null. The instance keeps the target between the two calls, and unbind can succeed
 * only once.
 */
package com.belravel.lfp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.mobile.ui.CountdownClock;

import uk.co.spurs.official.R;

/**
 * Binds and clears the views of {@link WolvesCustomHeadlineViewholder}.
 */
public class WolvesCustomHeadlineViewholder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null value to detect a repeated
     * call.
     */
    private WolvesCustomHeadlineViewholder target;

    /**
     * Fills all sixteen bound fields of the holder. Each lookup throws if source lacks the id or
     * the view is of another class; the quoted field name only feeds that error message.
     */
    public WolvesCustomHeadlineViewholder_ViewBinding(WolvesCustomHeadlineViewholder target, View source) {
        this.target = target;
        target.wolvesHeadlineButtonContainer = Utils.findRequiredViewAsType(source, R.id.wolves_headline_buttons_container,"field 'wolvesHeadlineButtonContainer'", LinearLayout.class);
        target.rootBackGroundView = Utils.findRequiredViewAsType(source, R.id.fa_wol_root_headline_background_view, "field 'rootBackGroundView'", LinearLayout.class);
        target.gameWidgetContainer = Utils.findRequiredViewAsType(source, R.id.fa_wol_game_widget_container, "field 'gameWidgetContainer'", LinearLayout.class);
        target.scoreOnlyContainer = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_score_container, "field 'scoreOnlyContainer'", LinearLayout.class);
        target.homeTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_wol_home_team_logo, "field 'homeTeamLogo'", ImageView.class);
        target.compLogo = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_competition_logo, "field 'compLogo'", ImageView.class);
        target.live_bug = Utils.findRequiredViewAsType(source, R.id.fa_wol_live_graphic, "field 'live_bug'", TextView.class);
        target.awayTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_wol_away_team_logo, "field 'awayTeamLogo'", ImageView.class);
        target.homeTeamName = Utils.findRequiredViewAsType(source, R.id.fa_wol_home_team_name, "field 'homeTeamName'", TextView.class);
        target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.fa_wol_away_team_name, "field 'awayTeamName'", TextView.class);
        target.homeTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_home_score, "field 'homeTeamScore'", TextView.class);
        target.awayTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_away_score, "field 'awayTeamScore'", TextView.class);
        target.versusText = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_versus_text, "field 'versusText'", TextView.class);
        target.clock = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_clock, "field 'clock'", TextView.class);
        target.timestamp = Utils.findRequiredViewAsType(source, R.id.fa_wol_headline_timestamp, "field 'timestamp'", TextView.class);
        target.countdownClock = Utils.findRequiredViewAsType(source, R.id.fa_wol_countdown_clock, "field 'countdownClock'", CountdownClock.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local first, so the fields can still be cleared after this.target is
        // reset.
        WolvesCustomHeadlineViewholder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Each field is nulled to drop the holder's references to the views. bind must not be
        // called on the holder after this.
        target.wolvesHeadlineButtonContainer = null;
        target.rootBackGroundView = null;
        target.gameWidgetContainer = null;
        target.scoreOnlyContainer = null;
        target.homeTeamLogo = null;
        target.compLogo = null;
        target.live_bug = null;
        target.awayTeamLogo = null;
        target.homeTeamName = null;
        target.awayTeamName = null;
        target.homeTeamScore = null;
        target.awayTeamScore = null;
        target.versusText = null;
        target.clock = null;
        target.timestamp = null;
        target.countdownClock = null;
    }
}
