/*
 * Binds the video fragment's spinner, content video view, ad container and up-next controls from
 * its inflated layout, and releases them on unbind. The lookups run in order during construction,
 * and an absent or mistyped id throws an exception that names the field. unbind works once: it
 * clears target first, so a repeat call throws.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.fa.totar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the VideoPlayerFragment fields from its layout (fragment_video_player).
 */
public class VideoPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private VideoPlayerFragment target;

  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.video_activity_spinner, "field 'spinner'", ProgressSpinner.class);
    // spinnerFrame and upNextContainer are only found, not cast, so any view type is accepted
    // under those two ids.
    target.spinnerFrame = Utils.findRequiredView(source, uk.co.spurs.official.R.id.video_activity_spinner_frame, "field 'spinnerFrame'");
    // The content view must be an ImaVideoView, so the fragment's playback callbacks go through
    // that class's listener loop.
    target.videoView = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.video_player_video, "field 'videoView'", ImaVideoView.class);
    target.videoViewContainer = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.video_player_video_container, "field 'videoViewContainer'", ViewGroup.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.playIcon = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.playingNextLabel = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.playing_next_label, "field 'playingNextLabel'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.cancel, "field 'cancelButton'", Button.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.secondary_text, "field 'secondaryText'", TextView.class);
    target.timeRemaining = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.playing_next_value, "field 'timeRemaining'", TextView.class);
    target.upNextContainer = Utils.findRequiredView(source, uk.co.spurs.official.R.id.up_next_layout_container, "field 'upNextContainer'");
  }

  @Override
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // A second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the fragment sees null for every bound view, so any code that runs after
    // unbind has to allow for that.
    target.spinner = null;
    target.spinnerFrame = null;
    target.videoView = null;
    target.videoViewContainer = null;
    target.adContainer = null;
    target.playIcon = null;
    target.playingNextLabel = null;
    target.cancelButton = null;
    target.secondaryText = null;
    target.timeRemaining = null;
    target.upNextContainer = null;
  }
}
