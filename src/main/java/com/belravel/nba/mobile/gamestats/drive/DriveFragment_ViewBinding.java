/*
 * Fills DriveFragment's list and mNoContentText from the inflated view by id, and
 * findRequiredViewAsType fails when a view is missing or of another type. unbind nulls both fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.belravel.nba.mobile.gamestats.drive;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class DriveFragment_ViewBinding implements Unbinder {
  private DriveFragment target;

  public DriveFragment_ViewBinding(DriveFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.mNoContentText = Utils.findRequiredViewAsType(source, R.id.list_view_unavailable_text, "field 'mNoContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    DriveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.mNoContentText = null;
  }
}
