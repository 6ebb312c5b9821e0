/*
 * Gives typed access to one row of the track_list_item layout: a LinearLayout holding a check
 * ImageView and a label TextView. inflate creates the row unattached, adds it to a parent only
 * when asked, and then binds the row's own root. bind looks up the check image before the label
 * and throws on the first id it cannot find.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.ui.R;

public final class TrackListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView trackLabel;

  private TrackListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull TextView trackLabel) {
    this.rootView = rootView;
    this.check = check;
    this.trackLabel = trackLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row's layout_ attributes are not resolved, which matters when the
    // row will later be placed inside a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the row itself, so bind searches only this
    // row and not the whole parent.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.trackLabel;
      TextView trackLabel = rootView.findViewById(id);
      if (trackLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children have
      // been found.
      return new TrackListItemBinding((LinearLayout) rootView, check, trackLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
