/*
 * Gives typed access to the info_window layout: a LinearLayout root holding a title and a
 * description TextView. inflate creates the views, optionally attaches them to a parent, then
 * hands the root to bind. bind checks the description id first and then the title, throwing on the
 * first one that is absent.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.ui.R;

public final class InfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoDescriptionTextView;

  @NonNull
  public final TextView infoTitleTextView;

  private InfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoDescriptionTextView, @NonNull TextView infoTitleTextView) {
    this.rootView = rootView;
    this.infoDescriptionTextView = infoDescriptionTextView;
    this.infoTitleTextView = infoTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here, because attachToRoot is false. This
    // keeps root as the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.info_window, parent, false);
    // Adding the view by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoDescriptionTextView;
      TextView infoDescriptionTextView = rootView.findViewById(id);
      if (infoDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.infoTitleTextView;
      TextView infoTitleTextView = rootView.findViewById(id);
      if (infoTitleTextView == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new InfoWindowBinding((LinearLayout) rootView, infoDescriptionTextView,
          infoTitleTextView);
    }
    // Reports whichever of the two ids was checked last, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
