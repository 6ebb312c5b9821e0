/*
 * Connects NewsFragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view and fails if a required view is
 * missing or of the wrong type. unbind nulls the same five fields and can run only once per
 * binding.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.media_list, "field 'recyclerView'", RecyclerView.class);
    target.listFilterButtonFrame = Utils.findRequiredViewAsType(source, R.id.media_filter_button_frame, "field 'listFilterButtonFrame'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.media_listview, "field 'listView'", ListView.class);
    target.mediaFilterBarGroup = Utils.findRequiredView(source, R.id.media_filter_bar_group, "field 'mediaFilterBarGroup'");
    target.mediaSpacer = Utils.findRequiredView(source, R.id.media_spacer, "field 'mediaSpacer'");
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second call finds target null and throws, so each bind must pair with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.listFilterButtonFrame = null;
    target.listView = null;
    target.mediaFilterBarGroup = null;
    target.mediaSpacer = null;
  }
}
