/*
 * Activity extension properties for the audio player screen's controls: play, pause, seek and skip
 * buttons, the seek bar with elapsed and remaining time, the info pager with its page control, and
 * the option rows for cancel, next, previous and share. Every getter runs findViewById on each
 * access with no caching, so code that updates the seek bar or times often should keep the view in
 * a local variable. A getter throws when the current layout has no view with its id.
 */
package kotlinx.android.synthetic.main.activity_redesign_audio

import android.app.Activity
import uk.co.spurs.official.R

val Activity.audioAdvanceButton: android.widget.ImageView get() = findViewById(R.id.audioAdvanceButton)
val Activity.audioRewindButton: android.widget.ImageView get() = findViewById(R.id.audioRewindButton)
val Activity.audioPlayPauseButton: android.widget.ImageView get() = findViewById(R.id.audioPlayPauseButton)
/**
 * The layout must declare this PageControl class for the id.
 */
val Activity.audioInfoPageControl: com.belravel.nba.mobile.home.cards.pager.PageControl get() = findViewById(R.id.audioInfoPageControl)
val Activity.audioInfoPager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.audioInfoPager)
val Activity.audioPlayerOptionsContainer: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.audioPlayerOptionsContainer)
val Activity.audioSeekBar: android.widget.SeekBar get() = findViewById(R.id.audioSeekBar)
val Activity.audioTimeElapsed: android.widget.TextView get() = findViewById(R.id.audioTimeElapsed)
val Activity.audioTimeRemaining: android.widget.TextView get() = findViewById(R.id.audioTimeRemaining)
val Activity.audioTitle: android.widget.TextView get() = findViewById(R.id.audioTitle)
val Activity.cancelButtonIcon: android.widget.ImageView get() = findViewById(R.id.cancelButtonIcon)
val Activity.cancelButtonText: android.widget.TextView get() = findViewById(R.id.cancelButtonText)
val Activity.ellipsisButton: android.widget.ImageView get() = findViewById(R.id.ellipsisButton)
val Activity.minimizeButton: android.widget.ImageView get() = findViewById(R.id.minimizeButton)
val Activity.nextButtonIcon: android.widget.ImageView get() = findViewById(R.id.nextButtonIcon)
val Activity.nextButtonText: android.widget.TextView get() = findViewById(R.id.nextButtonText)
val Activity.prevButtonIcon: android.widget.ImageView get() = findViewById(R.id.prevButtonIcon)
val Activity.prevButtonText: android.widget.TextView get() = findViewById(R.id.prevButtonText)
/**
 * Refers to the layout view with this id, not to the window's root view.
 */
val Activity.rootView: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.rootView)
val Activity.shareButtonIcon: android.widget.ImageView get() = findViewById(R.id.shareButtonIcon)
val Activity.shareButtonText: android.widget.TextView get() = findViewById(R.id.shareButtonText)
