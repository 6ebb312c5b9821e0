/*
 * Full-screen audio player screen that either starts playback of the item id passed in the
 * launching intent or, when no id is passed, reattaches to the docked item. onCreate sets up the
 * views, builds the view model and subscribes to its LiveData before it starts or restores
 * playback. Item updates repaint the title, info pager, share and next/previous buttons, and
 * player updates attach the view model's callbacks to the MediaPlayer. Minimizing, by button or
 * downward swipe, sets isMinimized and shows the docked player, and onStop uses that flag to
 * choose between keeping audio docked and stopping it.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.view

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Picasso
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.audio.redesignaudio.adapters.RedesignAudioViewPagerAdapter
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.RedesignAudioViewModel
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.ViewModelFactory
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.social.ShareLauncher
import com.belravel.nba.mobile.util.OnSwipeTouchListener
import com.belravel.nba.mobileapp.R
import kotlinx.android.synthetic.main.activity_redesign_audio.*

class RedesignAudioActivity : YinzMenuActivity() {

    // Intent extra keys read by onCreate and getAnalyticsMajorString.
    companion object {

        /**
         * Absence of this extra is what marks a launch as restored.
         */
        const val MEDIA_ID = "media item id"
        const val ANALYTICS_MAJOR = "analytics major"
    }

    // True when the intent carried no MEDIA_ID. It suppresses auto-play in the observers and picks
    // the closing transition. nextPrevButtonAction resets it to false.
    private var isRestored = false
    // Set only by the minimize button or a downward swipe, and read by onStop.
    private var isMinimized = false
    private lateinit var audioViewModel: RedesignAudioViewModel
    // Default sent to the view model in setupViewModel, then replaced in onCreate if the intent
    // carries a non-empty ANALYTICS_MAJOR.
    private var analyticsMajor = "POD"
    private var audioManager: AudioManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or requestWindowFeature throws.
        shouldRecordPageView = false
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redesign_audio)
        // Opening with no item id means the screen is reopening whatever is already docked.
        if (!intent.hasExtra(MEDIA_ID)) {
            isRestored = true
        }
        setupUI()
        setupViewModel()
        setupVMObservers()
        if (!isRestored) {
            // A fresh launch asks for the passed id, while a restored launch reattaches to the
            // docked item instead.
            audioViewModel.startAudioPlayback(
                intent?.getStringExtra(MEDIA_ID)
                    .toString()
            )
        } else {
            audioViewModel.restoreDockedMediaItem()
        }
        if (intent.hasExtra(ANALYTICS_MAJOR) && intent.getStringExtra(
                ANALYTICS_MAJOR
            ).toString().isNotEmpty()
        ) {
            // This runs after setupViewModel has already passed the default to the view model, so
            // the extra is passed on to it here.
            analyticsMajor = intent.getStringExtra(ANALYTICS_MAJOR).toString()
            audioViewModel.setAnalyticsMajor(analyticsMajor)
        }
    }

    override fun onResume() {
        // Both docked players are hidden while this full-screen player is visible. Minimizing or
        // onStop shows the audio one again.
        DockedMediaPlayer.showVideoDockedPlayer(false)
        DockedMediaPlayer.showAudioDockedPlayer(false)
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from the background reloads the last played item into the view model.
        audioViewModel.restoreLastPlayedMediaItem()
    }

    private fun setupUI() {
        // Minimizing docks the audio first, so that onStop keeps playback alive instead of
        // releasing it.
        minimizeButton.setOnClickListener {
            DockedMediaPlayer.showAudioDockedPlayer(true)
            isMinimized = true
            // Restored launches reverse any shared-element transition, and fresh launches slide
            // down with bottom_down while the screen underneath stays still.
            if (isRestored) {
                supportFinishAfterTransition()
            } else {
                finish()
                overridePendingTransition(
                    R.anim.nothing,
                    R.anim.bottom_down
                )
            }
        }
        ellipsisButton.setOnClickListener {
            audioPlayerOptionsContainer.show()
        }
        // A downward swipe anywhere on the root does exactly what the minimize button does.
        rootView.setOnTouchListener(object : OnSwipeTouchListener(this@RedesignAudioActivity) {
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                DockedMediaPlayer.showAudioDockedPlayer(true)
                isMinimized = true
                if (isRestored) {
                    supportFinishAfterTransition()
                } else {
                    finish()
                    overridePendingTransition(
                        R.anim.nothing,
                        R.anim.bottom_down
                    )
                }
            }
        })
        // Tapping the backdrop or either cancel control closes the options sheet.
        audioPlayerOptionsContainer.setOnClickListener { cancelButtonAction() }
        cancelButtonIcon.setOnClickListener { cancelButtonAction() }
        cancelButtonText.setOnClickListener { cancelButtonAction() }
        // Rewind and advance both pass the same step of 15. Its unit is set by the view model.
        audioRewindButton.setOnClickListener {
            audioViewModel.rewindMediaPlayer(
                15
            )
        }
        audioAdvanceButton.setOnClickListener {
            audioViewModel.advanceMediaPlayer(
                15
            )
        }
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
    }


    private fun setupViewModel() {
        // Scoped to this activity through the provider, so the same view model instance is
        // returned across configuration changes.
        audioViewModel = ViewModelProvider(
            this,
            ViewModelFactory(application)
        ).get(RedesignAudioViewModel::class.java)
        audioViewModel.setAnalyticsMajor(analyticsMajor)
    }

    private fun setupVMObservers() {
        // Each new item rebinds every item-specific listener, so the share and next/previous
        // handlers always close over the current item.
        audioViewModel.getAudioMediaItem().observe(this, Observer {
            it?.let { mediaItem ->
                // The item docks with its list path, as the video screen hands its item's.
                DockedMediaPlayer.sourceListPath = mediaItem.sourceListPath
                populateAudioPlayerInfoPager(mediaItem)
                audioTitle.text = mediaItem.title
                audioTitle.isSelected = true
                shareButtonIcon.setOnClickListener { shareButtonAction(mediaItem) }
                shareButtonText.setOnClickListener { shareButtonAction(mediaItem) }

                // An empty next id hides both next controls rather than leaving a dead button. The
                // previous controls below follow the same rule.
                if (mediaItem.nextMediaItemId.isNotEmpty()) {
                    nextButtonIcon.setOnClickListener {
                        nextPrevButtonAction(
                            mediaItem.nextMediaItemId
                        )
                    }
                    nextButtonText.setOnClickListener {
                        nextPrevButtonAction(
                            mediaItem.nextMediaItemId
                        )
                    }
                    nextButtonIcon.show()
                    nextButtonText.show()
                } else {
                    nextButtonIcon.hide()
                    nextButtonText.hide()
                }

                if (mediaItem.prevMediaItemId.isNotEmpty()) {
                    prevButtonIcon.setOnClickListener {
                        nextPrevButtonAction(
                            mediaItem.prevMediaItemId
                        )
                    }
                    prevButtonText.setOnClickListener {
                        nextPrevButtonAction(
                            mediaItem.prevMediaItemId
                        )
                    }
                    prevButtonIcon.show()
                    prevButtonText.show()
                } else {
                    prevButtonIcon.hide()
                    prevButtonText.hide()
                }
                // Only fresh launches start playback here. Restored screens leave the player's
                // state as they find it.
                if (!isRestored) {
                    audioViewModel.play()
                }
                audioPlayPauseButton.setOnClickListener { audioViewModel.playPauseAction() }
            }
        })

        audioViewModel.getAudioMediaPlayer().observe(this, Observer {
            it?.let { mediaPlayer ->
                if (isRestored) {
                    audioSeekBar.setOnSeekBarChangeListener(audioViewModel.onAudioSeekBarChangeListener)
                }
                // On prepare, the seek bar starts reporting to the view model before the view
                // model's own prepared action runs.
                mediaPlayer.setOnPreparedListener {
                    audioSeekBar.setOnSeekBarChangeListener(audioViewModel.onAudioSeekBarChangeListener)
                    audioViewModel.audioMediaPlayerOnPreparedDefaultAction.invoke(mediaPlayer)
                }
                // Each optional default action from the view model is wrapped in the matching
                // MediaPlayer listener. A null action passes null, which clears that listener on
                // the player.
                mediaPlayer.setOnErrorListener(audioViewModel.audioMediaPlayerOnErrorDefaultAction?.let { defaultErrorAction ->
                    MediaPlayer.OnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                        defaultErrorAction.invoke(
                            mp,
                            what,
                            extra
                        )
                    }
                })
                mediaPlayer.setOnSeekCompleteListener(audioViewModel.audioMediaPlayerOnSeekCompleteDefaultAction?.let { defaultSeekAction ->
                    MediaPlayer.OnSeekCompleteListener { mp: MediaPlayer? ->
                        defaultSeekAction.invoke(
                            mp
                        )
                    }
                })
                mediaPlayer.setOnCompletionListener(audioViewModel.audioMediaPlayerOnCompletionDefaultAction?.let { defaultCompleteAction ->
                    MediaPlayer.OnCompletionListener { mp: MediaPlayer? ->
                        defaultCompleteAction.invoke(
                            mp
                        )
                    }
                })
                mediaPlayer.setOnInfoListener(audioViewModel.audioMediaPlayerOnInfoDefaultAction?.let { defaultinfoAction ->
                    MediaPlayer.OnInfoListener { mp: MediaPlayer?, what: Int, extra: Int ->
                        defaultinfoAction.invoke(
                            mp,
                            what,
                            extra
                        )
                    }
                })
                mediaPlayer.setOnBufferingUpdateListener(audioViewModel.onBufferingUpdateDefaultAction?.let { defaultBufferingUpdateAction ->
                    MediaPlayer.OnBufferingUpdateListener { mp: MediaPlayer?, percent: Int ->
                        defaultBufferingUpdateAction.invoke(
                            mp,
                            percent
                        )
                    }
                })

                // Fresh launches trigger the play/pause toggle once the player arrives, and
                // restored ones do not.
                if (!isRestored) {
                    audioViewModel.playPauseAction()
                }
            }
        })

        audioViewModel.getAudioMediaPlayerElapsedTime().observe(this, Observer {
            audioTimeElapsed.text = it
        })

        audioViewModel.getAudioMediaPlayerRemainingTime().observe(this, Observer {
            audioTimeRemaining.text = it
        })

        audioViewModel.getAudioProgress().observe(this, Observer {
            // The view model must never post null progress, because the !! throws on it.
            audioSeekBar.progress = it!!
        })

        // Spinner visibility follows the view model's flag through the base activity's post
        // helpers.
        audioViewModel.showSpinner().observe(this, Observer {
            if (it) {
                postShowSpinner()
            } else {
                postHideSpinner()
            }
        })

        audioViewModel.getAudioSeekBarMaxVal().observe(this, Observer {
            audioSeekBar.max = it
        })

        // A true state shows the play icon and play description, and false shows the pause icon
        // and pause description.
        audioViewModel.getPlayPauseState().observe(this, Observer {
            if (it) {
                Picasso.get().load(R.drawable.icon_play_large)
                    .into(audioPlayPauseButton)
                audioPlayPauseButton.contentDescription = getString(R.string.acc_audio_activity_play)
            } else {
                Picasso.get().load(R.drawable.icon_pause_small)
                    .into(audioPlayPauseButton)
                audioPlayPauseButton.contentDescription = getString(R.string.acc_audio_actiivty_pause)
            }
        })
    }

    // Closes the options sheet, then shares only when the share button's context is a
    // YinzActivity. The launcher is built with the item's resource major and minor and filled from
    // the item.
    fun shareButtonAction(mediaItem: MediaItem) {
        cancelButtonAction()
        shareButtonIcon.context?.let {
            if (shareButtonIcon.context is YinzActivity) {
                val shareLauncher = ShareLauncher(
                    shareButtonIcon.context as YinzActivity, mediaItem.resourceMajor,
                    mediaItem.resourceMinor
                )
                shareLauncher.setShareData(mediaItem)
                shareLauncher.systemShare()
            }
        }
    }

    // Clearing isRestored makes the observers auto-play the new item. The current playback is
    // stopped and released before the new id is requested.
    fun nextPrevButtonAction(mediaId: String) {
        cancelButtonAction()
        isRestored = false
        audioViewModel.stopAudioPlayBackAndReleaseResources(false)
        audioViewModel.startAudioPlayback(mediaId)
    }

    private fun cancelButtonAction() {
        audioPlayerOptionsContainer.hide()
    }

    // Builds a fresh two-page adapter on every item update. Page one is a full-size thumbnail, and
    // page two is the thumbnail with the description.
    fun populateAudioPlayerInfoPager(mediaItem: MediaItem) {
        val adapter = RedesignAudioViewPagerAdapter()
        this.let { context ->
            val optionView1 = ImageView(context)
            optionView1.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val thumbUrl: String? = mediaItem.thumbUrl;
            // A null or blank thumbnail URL falls back to the generic audio bitmap. For example, "
            // " is blank and gets the placeholder.
            if (thumbUrl != null && !thumbUrl.isBlank()) {
                Picasso.get().load(thumbUrl).into(optionView1)
            } else {
                val placeholderBitmap =
                    MediaIconFactory.getGenericBitmap(context, MediaItem.Type.AUDIO)
                optionView1.setImageBitmap(placeholderBitmap)
            }

            adapter.addView(optionView1)
            // Inflated against the pager to get its layout params, but not attached, because the
            // adapter adds the view itself.
            val optionView2: View = LayoutInflater.from(context)
                .inflate(R.layout.view_audio_player_desc, audioInfoPager, false);
            val audioPlayerImage = optionView2.findViewById<ImageView>(R.id.audioPlayerImage)
            val audioDescription = optionView2.findViewById<TextView>(R.id.audioDesc)

            if (thumbUrl != null && !thumbUrl.isBlank()) {
                Picasso.get().load(thumbUrl).into(audioPlayerImage)
            } else {
                val placeholderBitmap =
                    MediaIconFactory.getGenericBitmap(context, MediaItem.Type.AUDIO)
                audioPlayerImage.setImageBitmap(placeholderBitmap)
            }

            audioDescription.text = mediaItem.description;
            adapter.addView(optionView2)
            // Two dots, matching the two pages added above.
            audioInfoPageControl.setNumberOfDots(2)
            audioInfoPageControl.updateStyling(ContextCompat.getColor(context, R.color.cards_tint_primary_color), ContextCompat.getColor(context, R.color.cards_secondary_text_color))
            audioInfoPager.adapter = adapter

            // Keeps the dot indicator on the page the user swiped to.
            audioInfoPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                /**
                 * This method will be invoked when a new page becomes selected. Animation is not
                 * necessarily complete.
                 *
                 * [position] Position index of the new selected page.
                 */
                override fun onPageSelected(position: Int) {
                    audioInfoPageControl.setSelected(position)
                }
            })
        }
    }

    override fun hideorshowBottomNav(): Boolean {
        return false
    }

    // Returns the raw extra, which is null when absent. The analyticsMajor field instead falls
    // back to "POD".
    override fun getAnalyticsMajorString(): String? {
        return intent.getStringExtra(ANALYTICS_MAJOR)
    }

    // Leaving without minimizing, for example by pressing back, hides the dock and stops and
    // releases playback. A minimized exit keeps the docked audio player showing.
    override fun onStop() {
        super.onStop()
        if (!isMinimized) {
            DockedMediaPlayer.showAudioDockedPlayer(false)
            audioViewModel.stopAudioPlayBackAndReleaseResources(false)
        } else {
            DockedMediaPlayer.showAudioDockedPlayer(true)
        }
    }

    override fun shouldHideTitlebar(): Boolean {
        return true
    }
}
