/*
 * Gives typed access to the more_videos_view layout: a ConstraintLayout root with a header image,
 * a header text and three VideoTileView tiles. inflate builds the views without attaching them,
 * optionally adds them to a parent, and then calls bind on the layout's own root. bind finds all
 * six views by id in a fixed order and throws on the first one that is missing. This means the
 * error message names only the earliest gap in the layout.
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
import com.alletec.doris.ui.VideoTileView;

public final class MoreVideosViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout moreVideosConstraintLayout;

  @NonNull
  public final ImageView moreVideosImageView;

  @NonNull
  public final TextView moreVideosTextView;

  @NonNull
  public final VideoTileView videoTile1;

  @NonNull
  public final VideoTileView videoTile2;

  @NonNull
  public final VideoTileView videoTile3;

  private MoreVideosViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout moreVideosConstraintLayout, @NonNull ImageView moreVideosImageView,
      @NonNull TextView moreVideosTextView, @NonNull VideoTileView videoTile1,
      @NonNull VideoTileView videoTile2, @NonNull VideoTileView videoTile3) {
    this.rootView = rootView;
    this.moreVideosConstraintLayout = moreVideosConstraintLayout;
    this.moreVideosImageView = moreVideosImageView;
    this.moreVideosTextView = moreVideosTextView;
    this.videoTile1 = videoTile1;
    this.videoTile2 = videoTile2;
    this.videoTile3 = videoTile3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreVideosViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes cannot be resolved and are discarded by
    // LayoutInflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreVideosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent is used only for layout params and the returned view is
    // the layout's own root.
    View root = inflater.inflate(R.layout.more_videos_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreVideosViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also matches the view it is called on. If the root carries this id, this
      // field is the root itself; otherwise it is a descendant.
      id = R.id.moreVideosConstraintLayout;
      ConstraintLayout moreVideosConstraintLayout = rootView.findViewById(id);
      if (moreVideosConstraintLayout == null) {
        break missingId;
      }

      id = R.id.moreVideosImageView;
      ImageView moreVideosImageView = rootView.findViewById(id);
      if (moreVideosImageView == null) {
        break missingId;
      }

      id = R.id.moreVideosTextView;
      TextView moreVideosTextView = rootView.findViewById(id);
      if (moreVideosTextView == null) {
        break missingId;
      }

      // The three tiles are checked one after another. For example, if both videoTile2 and
      // videoTile3 are absent, the exception names videoTile2, because its check runs first.
      id = R.id.videoTile1;
      VideoTileView videoTile1 = rootView.findViewById(id);
      if (videoTile1 == null) {
        break missingId;
      }

      id = R.id.videoTile2;
      VideoTileView videoTile2 = rootView.findViewById(id);
      if (videoTile2 == null) {
        break missingId;
      }

      id = R.id.videoTile3;
      VideoTileView videoTile3 = rootView.findViewById(id);
      if (videoTile3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. It is cast only after every lookup succeeds, so a
      // missing id is reported before a wrong root type.
      return new MoreVideosViewBinding((ConstraintLayout) rootView, moreVideosConstraintLayout,
          moreVideosImageView, moreVideosTextView, videoTile1, videoTile2, videoTile3);
    }
    // Turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
