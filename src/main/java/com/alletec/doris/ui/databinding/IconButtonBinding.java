/*
 * Gives typed access to the icon_button layout, whose root is a ConstraintLayout holding an icon
 * image and a text label. inflate always creates the views unattached and adds them to the parent
 * only on request. bind then casts the root and looks up both children, failing on the first
 * missing id.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.ui.R;

public final class IconButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout iconButtonConstraintLayout;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView labelTextView;

  private IconButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout iconButtonConstraintLayout, @NonNull ImageView iconImageView,
      @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.iconButtonConstraintLayout = iconButtonConstraintLayout;
    this.iconImageView = iconImageView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout_ attributes, so they are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params here. The optional attach
    // below is done by hand so that bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.icon_button, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is exposed under a second name, so this field and rootView are the same
      // object. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // id is checked.
      ConstraintLayout iconButtonConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      return new IconButtonBinding((ConstraintLayout) rootView, iconButtonConstraintLayout,
          iconImageView, labelTextView);
    }
    // id still holds the lookup that failed. For example, if the label is absent, it is
    // R.id.labelTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
