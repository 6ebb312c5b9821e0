/*
 * Looks up each view the auto-player activity needs in an inflated hierarchy, stores it in the
 * activity's fields, and clears those fields again in unbind. The constructor does every lookup at
 * once through ButterKnife's Utils. A layout that lacks one of these ids, or holds a view of
 * another type under it, therefore fails at construction rather than later, when the field is
 * used. The target reference is the only state. unbind reads and nulls it first, so a second
 * unbind throws instead of clearing an already released activity.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.home.cards.pager.PageControl;

import uk.co.spurs.official.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the ImaVideoAutoPlayerActivity fields from its layout (video_auto_player_activity_ima_preroll).
 */
public class ImaVideoAutoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is non-null from construction until the first unbind and null
   * afterwards, which is how unbind detects a repeat call.
   */
  private ImaVideoAutoPlayerActivity target;

  /**
   * source is the root searched for every id below. The lookups run in order, and the first one
   * that fails ends the constructor with an exception, leaving the fields bound before it already
   * assigned.
   */
  public ImaVideoAutoPlayerActivity_ViewBinding(ImaVideoAutoPlayerActivity target, View source) {
    this.target = target;

    // The description string names the field, so the exception for a missing or mistyped view says
    // which binding failed. The class argument is the type the found view is cast to.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.fullScreenButton = Utils.findRequiredViewAsType(source, R.id.video_full_screen_button, "field 'fullScreenButton'", ImageView.class);
    target.audioControlsContainer = Utils.findRequiredViewAsType(source, R.id.audioControlsContainer, "field 'audioControlsContainer'", ConstraintLayout.class);
    target.videoPlayingTitle = Utils.findRequiredViewAsType(source, R.id.video_playing_title, "field 'videoPlayingTitle'", TextView.class);
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audioSeekBar, "field 'audioSeekbar'", SeekBar.class);
    target.audioAdvanceButton = Utils.findRequiredViewAsType(source, R.id.audioAdvanceButton, "field 'audioAdvanceButton'", ImageView.class);
    target.audioRewindButton = Utils.findRequiredViewAsType(source, R.id.audioRewindButton, "field 'audioRewindButton'", ImageView.class);
    target.audioPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.audioPlayPauseButton, "field 'audioPlayPauseButton'", ImageView.class);
    target.audioTimeElapsed = Utils.findRequiredViewAsType(source, R.id.audioTimeElapsed, "field 'audioTimeElapsed'", TextView.class);
    target.audioTimeRemaining = Utils.findRequiredViewAsType(source, R.id.audioTimeRemaining, "field 'audioTimeRemaining'", TextView.class);
    // The view under this id must be the app's PageControl class or a subclass, or the cast fails.
    target.pageControl = Utils.findRequiredViewAsType(source, R.id.audioInfoPageControl, "field 'pageControl'", PageControl.class);
    target.adContainer = Utils.findRequiredViewAsType(source, com.belravel.fa.totar.R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", ViewGroup.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
    target.upNextRecyclerView = Utils.findRequiredViewAsType(source, R.id.upNextRv, "field 'upNextRecyclerView'", RecyclerView.class);
    target.cancelButtonIcon = Utils.findRequiredViewAsType(source, R.id.cancelButtonIcon, "field 'cancelButtonIcon'", ImageView.class);
    target.cancelButtonText = Utils.findRequiredViewAsType(source, R.id.cancelButtonText, "field 'cancelButtonText'", TextView.class);
    target.shareButtonIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonIcon, "field 'shareButtonIcon'", ImageView.class);
    target.shareButtonText = Utils.findRequiredViewAsType(source, R.id.shareButtonText, "field 'shareButtonText'", TextView.class);
    target.addToQueueIcon = Utils.findRequiredViewAsType(source, R.id.addToQueueIcon, "field 'addToQueueIcon'", ImageView.class);
    target.addToQueueText = Utils.findRequiredViewAsType(source, R.id.addToQueueText, "field 'addToQueueText'", TextView.class);
    target.mediaPlayerOptionsContainer = Utils.findRequiredViewAsType(source, R.id.mediaPlayerOptionsContainer, "field 'mediaPlayerOptionsContainer'", ConstraintLayout.class);
    target.shareButtonOptionsIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonOptionsIcon, "field 'shareButtonOptionsIcon'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, com.belravel.vrplayer.R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.minimizeButton = Utils.findRequiredViewAsType(source, R.id.minimizeButton, "field 'minimizeButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields below can still be cleared after this.target is released.
    ImaVideoAutoPlayerActivity target = this.target;
    // A repeat call to unbind lands here, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field in the activity reads null, so code that runs after unbind
    // gets null rather than the views.
    target.videoContainer = null;
    target.fullScreenButton = null;
    target.audioControlsContainer = null;
    target.videoPlayingTitle = null;
    target.audioSeekbar = null;
    target.audioAdvanceButton = null;
    target.audioRewindButton = null;
    target.audioPlayPauseButton = null;
    target.audioTimeElapsed = null;
    target.audioTimeRemaining = null;
    target.pageControl = null;
    target.adContainer = null;
    target.adViewContainer = null;
    target.adImage = null;
    target.upNextRecyclerView = null;
    target.cancelButtonIcon = null;
    target.cancelButtonText = null;
    target.shareButtonIcon = null;
    target.shareButtonText = null;
    target.addToQueueIcon = null;
    target.addToQueueText = null;
    target.mediaPlayerOptionsContainer = null;
    target.shareButtonOptionsIcon = null;
    target.mainLayout = null;
    target.minimizeButton = null;
  }
}
