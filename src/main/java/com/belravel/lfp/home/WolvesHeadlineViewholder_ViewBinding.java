/*
 * Fills and later clears the bound view fields of WolvesHeadlineViewholder. The constructor looks
 * up each of the thirteen views in source by id and casts it to the field's type, and unbind sets
 * them back to null. unbind can run only once per instance.
 */
package com.belravel.lfp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

/**
 * Binds and clears the views of {@link WolvesHeadlineViewholder}.
 */
public class WolvesHeadlineViewholder_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses its null value to refuse a repeated call.
     */
    private WolvesHeadlineViewholder target;

    /**
     * Each lookup throws if source lacks the id or the view is of another class; the quoted name
     * is used only in that message.
     */
    public WolvesHeadlineViewholder_ViewBinding(WolvesHeadlineViewholder target, View source) {
        this.target = target;

        target.homeTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_home_team_logo, "field 'homeTeamLogo'", ImageView.class);
        target.awayTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_away_team_logo, "field 'awayTeamLogo'", ImageView.class);
        target.homeTeamName = Utils.findRequiredViewAsType(source, R.id.fa_home_team_name, "field 'homeTeamName'", TextView.class);
        target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.fa_away_team_name, "field 'awayTeamName'", TextView.class);
        target.liveGameState = Utils.findRequiredViewAsType(source, R.id.fa_live_indicator, "field 'liveGameState'", TextView.class);
        target.ftGameState = Utils.findRequiredViewAsType(source, R.id.fa_fulltime_indicator, "field 'ftGameState'", TextView.class);
        target.homeTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_home_team_score, "field 'homeTeamScore'", TextView.class);
        target.awayTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_away_team_score, "field 'awayTeamScore'", TextView.class);
        target.clock = Utils.findRequiredViewAsType(source, R.id.fa_headline_clock, "field 'clock'", TextView.class);
        target.competition = Utils.findRequiredViewAsType(source, R.id.fa_headline_competition, "field 'competition'", TextView.class);
        target.kickOff = Utils.findRequiredViewAsType(source, R.id.fa_headline_kick_off_time, "field 'kickOff'", TextView.class);
        target.timeStamp = Utils.findRequiredViewAsType(source, R.id.fa_headline_timestamp, "field 'timeStamp'", TextView.class);
        target.wolvesHeadlineButtonContainer = Utils.findRequiredViewAsType(source, R.id.wolves_headline_buttons_container,"field 'wolvesHeadlineButtonContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local so the fields can be cleared after this.target is reset.
        WolvesHeadlineViewholder target = this.target;
        // Calling unbind a second time throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's view references, so the holder's bind must not run
        // afterwards.
        target.homeTeamLogo = null;
        target.awayTeamLogo = null;
        target.homeTeamName = null;
        target.awayTeamName = null;
        target.liveGameState = null;
        target.ftGameState = null;
        target.homeTeamScore = null;
        target.awayTeamScore = null;
        target.clock = null;
        target.competition = null;
        target.kickOff = null;
        target.timeStamp = null;
        target.wolvesHeadlineButtonContainer = null;
    }
}
