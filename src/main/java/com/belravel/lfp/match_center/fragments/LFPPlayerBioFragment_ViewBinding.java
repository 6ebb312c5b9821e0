/*
 * Binds the views of LFPPlayerBioFragment's inflated layout to that fragment's fields, and later
 * releases them. The constructor finds each view id under the given source view and assigns it,
 * with its type, to the matching field; unbind then nulls those same fields and drops the stored
 * fragment. The two steps must run in that order, once each: a second unbind call fails because
 * the stored target is already null.
 */
package com.belravel.lfp.match_center.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object releases the bindings through
 * unbind.
 */
public class LFPPlayerBioFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; set to null by unbind, and that null is what marks the
   * bindings as cleared.
   */
  private LFPPlayerBioFragment target;

  public LFPPlayerBioFragment_ViewBinding(LFPPlayerBioFragment target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is absent under source or
    // the view is not of the given class, and the quoted field name goes into that error message.
    // Each id must therefore exist in the layout that source was inflated from.
    target.rootCard = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_rootcard, "field 'rootCard'", CardView.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_separator, "field 'separator'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_number, "field 'number'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_shortname, "field 'shortName'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_full_name, "field 'fullName'", TextView.class);
    target.otherInfoContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_other_info_container, "field 'otherInfoContainer'", LinearLayout.class);
    target.headShot = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_headshot, "field 'headShot'", ImageView.class);
    target.mediaListHeaderText = Utils.findRequiredViewAsType(source, R.id.lfp_player_media_list_header, "field 'mediaListHeaderText'", TextView.class);
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_player_bio_media_list, "field 'mediaRecyclerView'", RecyclerView.class);
    target.socialIconsContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_social_icon_container, "field 'socialIconsContainer'", LinearLayout.class);
    target.playerLabelName = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_name, "field 'playerLabelName'", TextView.class);
    target.playerLabelNumber = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_number, "field 'playerLabelNumber'", TextView.class);
    target.playerLabelTableName = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_table_name, "field 'playerLabelTableName'", TextView.class);
    target.biographyText = Utils.findRequiredViewAsType(source, R.id.lfp_player_biography_text, "field 'biographyText'", TextView.class);
    target.biographyContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_biography_container, "field 'biographyContainer'", LinearLayout.class);
    target.biographyHeader = Utils.findRequiredViewAsType(source, R.id.lfp_player_biography_header, "field 'biographyHeader'", TextView.class);
    target.playerLabelContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_labels_container, "field 'playerLabelContainer'", LinearLayout.class);
    // The four horizontal and four vertical stat containers are bound by index 0 to 3 to separate
    // fields, so adding a fifth needs a layout id, a field, a line here and a line in unbind.
    target.stat0 = Utils.findRequiredViewAsType(source, R.id.wolves_horizontal_stat0, "field 'stat0'", LinearLayout.class);
    target.stat1 = Utils.findRequiredViewAsType(source, R.id.wolves_horizontal_stat1, "field 'stat1'", LinearLayout.class);
    target.stat2 = Utils.findRequiredViewAsType(source, R.id.wolves_horizontal_stat2, "field 'stat2'", LinearLayout.class);
    target.stat3 = Utils.findRequiredViewAsType(source, R.id.wolves_horizontal_stat3, "field 'stat3'", LinearLayout.class);
    target.v_stat0 = Utils.findRequiredViewAsType(source, R.id.wolves_vertical_stat0, "field 'v_stat0'", LinearLayout.class);
    target.v_stat1 = Utils.findRequiredViewAsType(source, R.id.wolves_vertical_stat1, "field 'v_stat1'", LinearLayout.class);
    target.v_stat2 = Utils.findRequiredViewAsType(source, R.id.wolves_vertical_stat2, "field 'v_stat2'", LinearLayout.class);
    target.v_stat3 = Utils.findRequiredViewAsType(source, R.id.wolves_vertical_stat3, "field 'v_stat3'", LinearLayout.class);
    target.wolfheadBGCOntainer = Utils.findRequiredViewAsType(source, R.id.wolfhead_background_container, "field 'wolfheadBGCOntainer'", LinearLayout.class);
    // Bound as a plain ViewGroup, so any container type in the layout passes the type check.
    target.playerStatsTableViewGroup = Utils.findRequiredViewAsType(source, R.id.lfp_player_stats_table, "field 'playerStatsTableViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first, so that the check and the clearing below act on one
    // value.
    LFPPlayerBioFragment target = this.target;
    // Rejects a second call, since the first unbind has already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the fragment keeps no views
    // after unbind; any field added above must be cleared here too.
    target.rootCard = null;
    target.separator = null;
    target.number = null;
    target.shortName = null;
    target.fullName = null;
    target.otherInfoContainer = null;
    target.headShot = null;
    target.mediaListHeaderText = null;
    target.mediaRecyclerView = null;
    target.socialIconsContainer = null;
    target.playerLabelName = null;
    target.playerLabelNumber = null;
    target.playerLabelTableName = null;
    target.biographyText = null;
    target.biographyContainer = null;
    target.biographyHeader = null;
    target.playerLabelContainer = null;
    target.stat0 = null;
    target.stat1 = null;
    target.stat2 = null;
    target.stat3 = null;
    target.v_stat0 = null;
    target.v_stat1 = null;
    target.v_stat2 = null;
    target.v_stat3 = null;
    target.wolfheadBGCOntainer = null;
    target.playerStatsTableViewGroup = null;
  }
}
