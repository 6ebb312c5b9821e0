/*
 * Gives typed access to the video_tile_view layout: a ConstraintLayout root holding a thumbnail
 * image, a title and a subtitle. inflate builds the views unattached, optionally adds them to a
 * parent, and then binds the layout's own root. bind checks the subtitle, then the thumbnail, then
 * the title, and throws on the first id that is absent.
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

public final class VideoTileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final ImageView thumbnailImageView;

  @NonNull
  public final TextView titleTextView;

  private VideoTileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitleTextView, @NonNull ImageView thumbnailImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.subtitleTextView = subtitleTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped by LayoutInflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params and root is the tile
    // itself.
    View root = inflater.inflate(R.layout.video_tile_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTileViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides the error reported. For example, with both the subtitle and the
      // title absent, the exception names subtitleTextView.
      id = R.id.subtitleTextView;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      ImageView thumbnailImageView = rootView.findViewById(id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed. A root of
      // another type throws ClassCastException.
      return new VideoTileViewBinding((ConstraintLayout) rootView, subtitleTextView,
          thumbnailImageView, titleTextView);
    }
    // id still holds the lookup that failed, and getResourceName turns it into readable text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
