/*
 * Hosts playback of one audio media item. It reads analytics labels, a media id and a restore flag
 * from its arguments, gets a RedesignAudioViewModel, and then either restores the docked item or
 * starts playback of that id. Observers pass the view model's times, progress, seek bar maximum,
 * play/pause state and pager page to a host activity that it holds weakly. Its own spinner follows
 * the view model's spinner flag. The host drives playback back through the
 * AudioPlayerClientInterface methods. setupViewModel must run before the observers and before any
 * of those calls, because audioViewModel is lateinit.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.view

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.audio.redesignaudio.adapters.RedesignAudioViewPagerAdapter
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.RedesignAudioViewModel
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.ViewModelFactory
import java.lang.ref.WeakReference
import uk.co.spurs.official.R
import com.belravel.nba.mobileapp.R as MobileAppR

/**
 * Fragment to display information about a playing audio media item
 * and to host the playing MediaPlayer
 */
class RedesignAudioPlayerFragment : YinzSupportFragment(), AudioPlayerClientInterface {

    /**
     * The initial value is replaced in onCreate by the argument, and newInstance defaults that
     * argument to an empty string.
     */
    private var analyticsMajor = "POD"
    private var analyticsMinor = ""
    private var audioManager: AudioManager? = null
    private lateinit var mediaId: String

    /**
     * Every host call goes through host?.get()? and is skipped if no host was set or if the
     * referent has been cleared.
     */
    private var host: WeakReference<AudioPlayerHostInterface>? = null
    /**
     * When true, playback continues an existing docked item, so the observers skip play() and
     * playPauseAction(). playNextAudio resets it to false.
     */
    private var restore = false
    private lateinit var audioViewModel: RedesignAudioViewModel

    companion object {
        private const val KEY_ANALYTICS_MAJOR = "audio_player_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "audio_player_analytics_minor"
        private const val KEY_MEDIA_ID = "media item id"
        private const val KEY_MEDIA_RESTORE = "media restore"

        /**
         * JvmOverloads lets Java callers omit trailing arguments, and each omitted argument takes
         * the default shown.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            analyticsMajor: String = "",
            analyticsMinor: String = "",
            mediaId: String = "",
            restore: Boolean = false
        ) = RedesignAudioPlayerFragment().apply {
            // Every key is always written, so onCreate can read them back when the fragment is
            // built here.
            arguments = Bundle().apply {
                putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
                putString(KEY_ANALYTICS_MINOR, analyticsMinor)
                putString(KEY_MEDIA_ID, mediaId)
                putBoolean(KEY_MEDIA_RESTORE, restore)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the bundle built by newInstance: a missing bundle or key makes the String cast
        // or the !! throw.
        analyticsMajor = arguments?.get(KEY_ANALYTICS_MAJOR) as String
        analyticsMinor = arguments?.get(KEY_ANALYTICS_MINOR) as String
        mediaId = arguments?.get(KEY_MEDIA_ID) as String
        restore = arguments?.getBoolean(KEY_MEDIA_RESTORE)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Inflate the fragment layout
        val v = inflater.inflate(R.layout.fragment_redesign_audio, container, false)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //If the host activity implements AudioPlayerHostInterface, keep a weak reference to it
        if (activity is AudioPlayerHostInterface) {
            host = WeakReference((activity as AudioPlayerHostInterface))
        }
    }

    override fun populateViews() {
        super.populateViews()

        // The view model must exist before the observers subscribe, and the observers must be in
        // place before playback starts so they see its first values.
        setupAudioManager()
        setupViewModel()
        setupVMObservers()

        when(restore) {
            true -> audioViewModel.restoreDockedMediaItem()
            false -> audioViewModel.startAudioPlayback(mediaId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Initializes AudioManager
     */
    private fun setupAudioManager() {
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Initializes AudioViewModel
     */
    private fun setupViewModel() {
        val application = requireActivity().application
        val factory = ViewModelFactory(application)
        audioViewModel = ViewModelProvider(this, factory).get(RedesignAudioViewModel::class.java)
        audioViewModel.setAnalyticsMajor(analyticsMajor)
    }

    /**
     * Observers to observe AudioViewModel LiveData
     */
    private fun setupVMObservers() {
        // Each non-null item rebuilds the info pager. On a fresh start it also calls play(), but a
        // restored item is only displayed.
        audioViewModel.audioMediaItem.observe(this) {
            if (it != null) {
                populateAudioPlayerInfoPager(it)
                if (!restore) audioViewModel.play()
            }
        }

        audioViewModel.audioMediaPlayer.observe(this) {
            if (it != null) {
                // When restoring, the seek bar listener is handed to the host straight away
                // instead of only from the prepared listener below.
                if (restore) host?.get()?.setSeekBarListener(audioViewModel.onAudioSeekBarChangeListener)

                it.apply {
                    setOnPreparedListener {
                        host?.get()?.setSeekBarListener(audioViewModel.onAudioSeekBarChangeListener)
                        audioViewModel.audioMediaPlayerOnPreparedDefaultAction(this)
                    }
                    setOnErrorListener(audioViewModel.audioMediaPlayerOnErrorDefaultAction)
                    setOnSeekCompleteListener(audioViewModel.audioMediaPlayerOnSeekCompleteDefaultAction)
                    // Reads the current item with !!, so it expects audioMediaItem to be set by
                    // completion. A live item (live_event or live_now) neither runs the completion
                    // action nor asks the host for the next audio.
                    setOnCompletionListener {
                        if (!audioViewModel.audioMediaItem.value!!.live_event &&
                            !audioViewModel.audioMediaItem.value!!.live_now
                        ) {
                            audioViewModel.audioMediaPlayerOnCompletionDefaultAction(this)
                            host?.get()?.onNextAudioRequested()
                        }
                    }
                    setOnInfoListener(audioViewModel.audioMediaPlayerOnInfoDefaultAction)
                    setOnBufferingUpdateListener(audioViewModel.onBufferingUpdateDefaultAction)
                }

                // On a fresh start the new player is toggled into playing. On restore its state is
                // left as it is.
                if (!restore) {
                    audioViewModel.playPauseAction()
                }
            }
        }

        audioViewModel.audioMediaPlayerElapsedTime.observe(this) {
            host?.get()?.updatePlayerElapsedTime(it)
        }

        audioViewModel.audioMediaPlayerRemainingTime.observe(this) {
            host?.get()?.updatePlayerRemainingTime(it)
        }

        audioViewModel.audioProgress.observe(this) {
            host?.get()?.updatePlayerProgress(it)
        }

        // Goes through the post helpers, so the spinner only changes while the fragment is added
        // and always on the UI thread.
        audioViewModel.showSpinner().observe(this) {
            if (it) postShowSpinner() else postHideSpinner()
        }

        audioViewModel.audioSeekBarMaxVal.observe(this) {
            host?.get()?.updatePlayerSeekBarMax(it)
        }

        audioViewModel.playPauseState.observe(this) {
            host?.get()?.setPlayPauseState(it)
        }
    }

    /**
     * Populate the ViewPager in the AudioPlayerFragment
     * Right shows the details of the MediaItem
     * Left shows the Image of the MediaItem
     */
    private fun populateAudioPlayerInfoPager(mediaItem: MediaItem) {
        // Pages are added in order: the image becomes position 0 and the description becomes
        // position 1. These are the numbers the host receives in updateInfoPager.
        val audioDescAdapter = RedesignAudioViewPagerAdapter()

        val iv = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // A null or blank thumbUrl falls back to the generic audio bitmap, otherwise Picasso loads
        // the URL into the view.
        if (mediaItem.thumbUrl.isNullOrBlank()) {
            iv.setImageBitmap(
                MediaIconFactory.getGenericBitmap(
                    context,
                    MediaItem.Type.AUDIO
                )
            )
        } else {
            Picasso.get().load(mediaItem.thumbUrl).into(iv)
        }

        audioDescAdapter.addView(iv)

        val inflater = LayoutInflater.from(context)
        // The pager is passed only for layout parameters. attachToRoot is false because the
        // adapter adds the view itself.
        val audioDescView =
            inflater.inflate(R.layout.view_audio_player_desc, requireView().findViewById<ViewPager>(MobileAppR.id.audioInfoPager), false).apply {
                findViewById<ImageView>(MobileAppR.id.audioPlayerImage).apply {
                    when (mediaItem.thumbUrl.isNullOrBlank()) {
                        true -> setImageBitmap(
                            MediaIconFactory.getGenericBitmap(
                                context,
                                MediaItem.Type.AUDIO
                            )
                        )
                        else -> Picasso.get().load(mediaItem.thumbUrl).into(this)
                    }
                }
                findViewById<TextView>(MobileAppR.id.audioDesc).apply {
                    text = mediaItem.description
                }
            }

        audioDescAdapter.addView(audioDescView)

        // A new adapter replaces whatever the pager showed, so each incoming media item gets fresh
        // pages.
        requireView().findViewById<ViewPager>(MobileAppR.id.audioInfoPager).apply {
            adapter = audioDescAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    host?.get()?.updateInfoPager(position)
                }
            })
        }
    }

    /**
     * Implemented interface functions
     */
    override fun getAnalyticsMajorString() = analyticsMajor
    override fun getAnalyticsMinorString() = analyticsMinor

    /**
     * Private spinner functions
     */
    private fun showSpinner() {
        // Both views must be found before anything is touched. If either is missing, the call does
        // nothing.
        if (requireView().findViewById<RelativeLayout>(MobileAppR.id.spinnerFrame) != null &&
            requireView().findViewById<ProgressSpinner>(MobileAppR.id.spinner) != null
        ) {
            requireView().findViewById<RelativeLayout>(MobileAppR.id.spinnerFrame).show()
            requireView().findViewById<ProgressSpinner>(MobileAppR.id.spinner).startAnimation()
        }
    }

    private fun hideSpinner() {
        if (requireView().findViewById<RelativeLayout>(MobileAppR.id.spinnerFrame) != null &&
            requireView().findViewById<ProgressSpinner>(MobileAppR.id.spinner) != null
        ) {
            requireView().findViewById<ProgressSpinner>(MobileAppR.id.spinner).stopAnimation()
            requireView().findViewById<RelativeLayout>(MobileAppR.id.spinnerFrame).hide()
        }
    }

    /**
     * The isAdded check comes first because requireActivity() throws when the fragment is not
     * attached.
     */
    private fun postShowSpinner() {
        if (isAdded) {
            requireActivity().runOnUiThread{ showSpinner() }
        }
    }

    private fun postHideSpinner() {
        if (isAdded) {
            requireActivity().runOnUiThread{ hideSpinner() }
        }
    }

    /**
     * Interface functions called by the hosting activity
     */
    override fun playNextAudio(mediaId: String, finished: Boolean) {
        // Clearing restore makes the observers auto-play the next item. The old player is stopped
        // and released before the new playback starts.
        restore = false
        audioViewModel.stopAudioPlayBackAndReleaseResources(finished)
        audioViewModel.startAudioPlayback(mediaId)
    }

    override fun playerCleanup() {
        // Passes false as finished, unlike playNextAudio, which forwards the host's value.
        audioViewModel.stopAudioPlayBackAndReleaseResources(false)
    }

    override fun playPauseAudio() {
        audioViewModel.playPauseAction()
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun forwardAudio() {
        audioViewModel.advanceMediaPlayer(15)
    }

    override fun rewindAudio() {
        audioViewModel.rewindMediaPlayer(15)
    }
}
