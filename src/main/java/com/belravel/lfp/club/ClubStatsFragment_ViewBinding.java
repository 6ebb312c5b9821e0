/*
 * Looks up the three views of ClubStatsFragment by id and stores them on the fragment's fields,
 * and unbind sets those fields back to null.
 */
package com.belravel.lfp.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class ClubStatsFragment_ViewBinding implements Unbinder {
  private ClubStatsFragment target;

  @UiThread
  public ClubStatsFragment_ViewBinding(ClubStatsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // field name appears in that error.
    target.rootTeamStatsContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_root_linearlayout, "field 'rootTeamStatsContainerLayout'", LinearLayout.class);
    target.rootTeamStatsHorizontalContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_container, "field 'rootTeamStatsHorizontalContainerLayout'", LinearLayout.class);
    target.clubCompetitionLogo = Utils.findRequiredViewAsType(source, R.id.lfp_club_competition_logo, "field 'clubCompetitionLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubStatsFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootTeamStatsContainerLayout = null;
    target.rootTeamStatsHorizontalContainerLayout = null;
    target.clubCompetitionLogo = null;
  }
}
