/*
 * Plays one access-controlled video at a time and keeps it in step with casting, a heartbeat
 * service and analytics. populateViews builds a fresh Doris player and starts a chain of token
 * fetch, access check, playback URL, HLS URL, and finally setUpPlayer, which loads the stream and
 * seeks to the position saved in shared preferences. The first READY state of each load starts two
 * background threads, heartbeat and media tick. Each posts its work back to the main thread
 * through the fragment's handler. ChromeCastManager switches between local and remote playback
 * through the startPlayer and stopPlayer callbacks. playMedia releases the current player, saving
 * its position, and rebuilds it before fetching again.
 */
package com.belravel.nba.mobile.video.dice

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.alletec.doris.ExoDoris
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.entity.VideoType
import com.alletec.doris.ui.ExoDorisPlayerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.VideoPlayerClientInterface
import com.belravel.nba.mobile.video.VideoPlayerHostInterface
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse
import com.belravel.nba.mobile.video.dice.data.PlayBackUrlResponse
import org.json.JSONObject
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import uk.co.spurs.official.R
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Registered as a listener on every player that configureVideoView builds, so ExoPlayer state
 * callbacks drive heartbeats, analytics and auto-advance.
 */
class DicePlayerFragment : YinzSupportFragment(), VideoPlayerClientInterface, Player.Listener {
    /**
     * Set only when the activity implements VideoPlayerHostInterface, and held weakly so the
     * fragment does not keep the activity reachable.
     */
    private var host: WeakReference<VideoPlayerHostInterface>? = null

    private var dorisPlayer: ExoDoris? = null
    /**
     * Milliseconds, taken from the last successful heartbeat response; null until then.
     */
    private var heartBeatTimeInterval: Long? = null
    /**
     * Epoch seconds of the first READY of the current load, sent as startedAt in every heartbeat.
     */
    private var mediaStartTime: Long? = null
    private var heartBeatThread: Thread? = null
    private var mediaTickThread: Thread? = null
    private lateinit var mediaItem: MediaItem
    private lateinit var cid: String
    /**
     * Written on the main thread by onPlayerStateChanged and read by the tick thread to skip ticks
     * while paused.
     */
    private var playerPaused = false
    /**
     * Set true when an item ends, so the next play is reported as "auto". Release also checks it
     * so that it does not report a second, manual end after the automatic one.
     */
    private var autoPlay: Boolean = false
    private var analyticsMajor: String = "VOD"
    private var analyticsMinor: String = ""
    /**
     * Allows one login attempt per fragment after a denied access check; the next denial goes to
     * the lockout screen.
     */
    private var attemptLogin = false
    // The token, access, url and heartbeat requests, cancelled when the view is destroyed.
    private val subscriptions = CompositeSubscription()
    val TAG = "DicePlayer"
    /**
     * Needs the inflated view, so it is first touched only when castManager is created in
     * onViewCreated.
     */
    private val castController: ChromeCastController by lazy {
        view!!.findViewById(R.id.cast_controller)
    }
    var minimizeButton: View? = null

    /**
     * Built on first use in onViewCreated with startPlayer and stopPlayer as its local-playback
     * callbacks, and wired into castController there.
     */
    private val castManager: ChromeCastManager by lazy {
        val castManager = ChromeCastManager(requireContext(), ::startPlayer, ::stopPlayer)
        castController.castManager = castManager
        return@lazy castManager
    }
    private val playerView: ExoDorisPlayerView by lazy {
        view!!.findViewById(R.id.player)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is VideoPlayerHostInterface) {
            val vphi = activity as VideoPlayerHostInterface
            host = WeakReference<VideoPlayerHostInterface>(vphi)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys that newInstance writes; mediaItem and cid must be set here because
        // nearly every later method reads them.
        analyticsMajor = arguments?.get(KEY_ANALYTICS_MAJOR) as String
        analyticsMinor = arguments?.get(KEY_ANALYTICS_MINOR) as String
        mediaItem = arguments?.get(KEY_MEDIA_ITEM) as MediaItem
        cid = arguments?.get(KEY_MEDIA_ITEM_CID) as String
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.doris_player_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When a cast item finishes, the host picks the next video, as the ENDED branch does for
        // local playback.
        castManager.addOnCompleteListener {
            host?.get()?.onNextVideoRequested()
        }

        // Observed with the fragment as lifecycle owner. Casting stops the local heartbeat and
        // tick threads; leaving casting restarts them, and the start methods are no-ops if a
        // thread is already running.
        castManager.isCasting.observe(this) {
            if (it) {
                stopHeartBeatThread()
                stopMediaTickThread()
                minimizeButton?.hide()
            } else {
                startHeartBeatThread()
                startMediaTickThread()
                minimizeButton?.show()
            }

        }
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * configureVideoView must create dorisPlayer before the fetch chain reaches setUpPlayer, which
     * loads into it.
     */
    override fun populateViews() {
        super.populateViews()
        showSpinner()
        configureVideoView()
        fetchVideoToken()
    }

    /**
     * Publishes VideoData to castManager so a cast session can load the same stream, then loads
     * locally only when casting is off. The seek uses savedPosition, e.g. 90000 ms stored for this
     * item resumes at 1:30.
     */
    fun setUpPlayer(diceVideoUrlResponse: DiceVideoUrlResponse) {
        val item = com.google.android.exoplayer2.MediaItem.Builder()
            .setUri(diceVideoUrlResponse.hlsUrl)
            .setSubtitles(diceVideoUrlResponse.textSubtitles)
            .build()
        val dorisSource = SourceBuilder()
            .setVideoType(if (mediaItem.live_event) VideoType.LIVE else VideoType.VOD)
            .setMediaItem(item)
            .build()

        val videoData: MutableLiveData<ChromeCastManager.VideoData?> = castManager.videoData
        videoData.value = ChromeCastManager.VideoData(
            dorisSource,
            mediaItem,
            diceVideoUrlResponse,
            cid)

        // Comparing with false means an unset isCasting value also skips the local load.
        if (castManager.isCasting.value == false) {
            dorisPlayer?.load(dorisSource)
            dorisPlayer?.simpleExoPlayer!!.seekTo(savedPosition)
        }
        hideSpinner()
    }

    /**
     * Called by castManager when casting ends, with the cast device's position in milliseconds and
     * its play state.
     */
    private fun startPlayer(position: Long, isPlaying: Boolean) {

        playerView.player?.playWhenReady = isPlaying
        playMedia(mediaItem, cid)
        // The position handed back from the cast device is saved under the same key that
        // setUpPlayer later reads through savedPosition. So the local player resumes where casting
        // stopped. It is saved after playMedia, whose release saves the paused local player's older
        // position; -1 (no cast device left to ask) keeps that one.
        if (position >= 0) PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(buildKey(), position).apply();
    }

    /**
     * Called by castManager when casting starts. It pauses local playback and returns the position
     * in milliseconds (0 with no player) for the cast device to resume from.
     */
    private fun stopPlayer(): Long {
        val currentPosition = dorisPlayer?.simpleExoPlayer?.currentPosition ?: 0
        dorisPlayer?.simpleExoPlayer?.playWhenReady = false

        return currentPosition
    }

    override fun getAnalyticsMajorString(): String? {
        return super.getAnalyticsMajorString()
    }

    override fun getAnalyticsMinorString(): String? {
        return super.getAnalyticsMinorString()
    }
    override fun cleanup() {
        Log.d(TAG, "cleanup() called for media: ${mediaItem.title}")
        stopVideoPlayBackAndReleaseResources(false)
    }

    /**
     * Releasing first saves the old item's position under the old key; mediaItem and cid must be
     * reassigned before fetchVideoToken because the request chain reads them.
     */
    override fun playMedia(item: MediaItem, cid: String) {
        postShowSpinner()
        stopVideoPlayBackAndReleaseResources(false)
        configureVideoView()
        this.mediaItem = item
        this.cid = cid
        fetchVideoToken()
    }

    override fun isAdPlaying(): Boolean = false

    /**
     * ENDED tracks an automatic end, stops both threads, flags the next play as auto, asks the
     * host for the next video and stores 0 so a replay starts from the beginning.
     */
    override fun onPlaybackStateChanged(state: Int) {
        Log.d(TAG, "onPlaybackStateChanged() called with: state = $state")

        if (state == Player.STATE_READY) {
            // mediaStartTime is null only before the first READY of each load, because release and
            // the ENDED branch reset it. That makes the first heartbeat and the heartbeat and tick
            // threads start once per item, not on every rebuffer.
            if (mediaStartTime == null) {
                mediaStartTime = System.currentTimeMillis() / 1000
                postHeartbeat()
                startHeartBeatThread()
                startMediaTickThread()
            }
            Log.d(TAG, "onPlaybackStateChanged() called with: Ready")
        } else if (state == Player.STATE_ENDED) {
            trackMediaEnd(true)
            stopHeartBeatThread()
            stopMediaTickThread()
            autoPlay = true
            host!!.get()!!.onNextVideoRequested()
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(buildKey(), 0).apply();

            mediaStartTime = null
            Log.d(TAG, "onPlaybackStateChanged() called with: End")

        }
    }

    /**
     * Records play state for the docked player. A play event needs playWhenReady and READY
     * together, while a pause event needs only playWhenReady false. So buffering with
     * playWhenReady true reports neither.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        DockedMediaPlayer.wasDiceVideoPlaying = playWhenReady

        if (playWhenReady && playbackState == Player.STATE_READY) {
            playerPaused = false
            trackMediaPlay()
        } else if (!playWhenReady){
            playerPaused = true
            trackMediaPause()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Log.d(TAG, "onPlayerError() called with: error = $error")

    }

    /**
     * Only logs; no state changes here.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        if (events.contains(8))
            Log.d(TAG, "onEvents() called with: player playing changed")
        if (events.contains(5))
            Log.d(TAG, "onEvents() called with: player Event Playnack state changed")
    }

    /**
     * Fetches the token, then checks access, on an io thread, and handles the results on the main
     * thread. An error at either step shows the lockout screen and finishes the activity; a
     * response continues to fetchVideoUrl.
     */
    private fun fetchVideoToken() {
        subscriptions.add(DiceAPIManager.getDiceTokenObservable(context).flatMap { s: String? ->
            DiceAPIManager.checkAccesslevel(s, mediaItem.video_id,  mediaItem.live_now)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Subscriber<AccessCheckResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    Log.d("Check_Token", "onError() called with: e = [$e]")
                    postHideSpinner()
                    openLockOutVideos()
                    requireActivity().finish()
                }

                override fun onNext(t: AccessCheckResponse) {
                    fetchVideoUrl(t)
                }
            }))
    }

    /**
     * Sends one heartbeat: live events send only start time, video and cid, while VOD also sends
     * progress in whole seconds, e.g. 125400 ms gives 125. The response status decides whether
     * playback stops or the interval is updated. Errors are ignored, so the previous interval
     * stays in use.
     */
    private fun postHeartbeat() {
        val jsonBody = JSONObject()
        jsonBody.put("action", if (mediaItem.live_event) 3 else 2)
        if (!mediaItem.live_event) {
            // With no player, progress is null, and org.json's put with a null value leaves the
            // key out.
            val progress: Long? = dorisPlayer?.simpleExoPlayer?.let { it.getCurrentPosition() / 1000 }
            jsonBody.put("progress", progress)
        }
        jsonBody.put("startedAt", mediaStartTime)
        jsonBody.put("video", mediaItem.video_id)
        jsonBody.put("cid", cid)

        subscriptions.add(DiceAPIManager.getDiceTokenObservable(context).flatMap { s: String? ->
            DiceAPIManager.postHeartBeat(s, jsonBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HeartBeatResponse>() {
                override fun onNext(heartBeatResponse: HeartBeatResponse) {
                    when (heartBeatResponse.status) {
                        // Both refusal branches release the player and show a popup whose OK
                        // button finishes the activity.
                        409 -> {
                            stopVideoPlayBackAndReleaseResources(false)
                            Popup.actionPopup(
                                    activity,
                                    "",
                                    "You may watch Premium content on a maximum of two devices at once.",
                                    { requireActivity().finish() }, "OK")
                        }

                        401, 403 -> {
                            stopVideoPlayBackAndReleaseResources(false)
                            Popup.actionPopup(
                                    activity,
                                    "",
                                    "You do not have access to this content.",
                                    { requireActivity().finish() }, "OK")
                        }
                        else -> {
                            Log.d(
                                TAG,
                                "onNext() called with: heartBeatResponse = " + heartBeatResponse.heartbeatInterval
                            )
                            // The response interval is in seconds, converted for Thread.sleep,
                            // e.g. 60 gives 60000 ms.
                            heartBeatTimeInterval = heartBeatResponse.heartbeatInterval * 1000L
                        }
                    }
                }

                override fun onCompleted() {
                    //Unused
                }

                override fun onError(e: Throwable) {
                    //Do nothing
                }
            }))
    }

    /**
     * A response other than GRANTED (case ignored) stops here: with an exchange token, or after
     * one login attempt, it goes to the lockout screen. Otherwise it opens the sign-in landing
     * page once. A granted response resolves a playback URL, then an HLS URL, then calls
     * setUpPlayer on the main thread.
     */
    private fun fetchVideoUrl(accessCheckResponse: AccessCheckResponse) {
        if (!accessCheckResponse.accessLevel.equals("GRANTED", ignoreCase = true)) {
            val useToken = DiceAPIManager.useExchangeToken()

            if (useToken || attemptLogin) {
                postHideSpinner()
                openLockOutVideos()
                requireActivity().finish()
            } else {
                BelravelAccountManager.initLandingPage(
                    context,
                    SSOConfigData.SSOFeatureType.SETTINGS,
                    null,
                    true
                )
                // Marks the attempt so the next denied check in this fragment ends at lockout
                // instead of reopening sign-in.
                attemptLogin = true
            }

            return
        }

        val videoId = mediaItem.video_id
        subscriptions.add(DiceAPIManager.getPlayBackUrlCallBack(accessCheckResponse, videoId, mediaItem.live_now)
            .flatMap { response: PlayBackUrlResponse? ->
                DiceAPIManager.getHLSVideoUrl(response)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<DiceVideoUrlResponse>() {
                override fun onNext(diceVideoUrlResponse: DiceVideoUrlResponse) {
                    setUpPlayer(diceVideoUrlResponse)
                }

                override fun onError(e: Throwable) {
                    postHideSpinner()
                    openLockOutVideos()
                    requireActivity().finish()
                }

                override fun onCompleted() {
                    //Unused
                }
            }))
    }

    /**
     * Each call builds a new player and points dorisPlayer and playerView at it; playMedia
     * releases the old player before calling this.
     */
    fun configureVideoView() {
        Log.d(TAG, "configureVideoView() called")
        dorisPlayer = ExoDorisBuilder(context!!).build()
        playerView.setPlayer(dorisPlayer!!.simpleExoPlayer)
        val simpleExoPlayer = dorisPlayer!!.simpleExoPlayer
        simpleExoPlayer!!.addListener(this)
        return
    }

    /**
     * Key shared by saving, restoring and resetting the position: title followed by id, e.g.
     * "Highlights" and "42" give "Highlights42".
     */
    private fun buildKey() :String{
        return mediaItem.title + mediaItem.id
    }

    /**
     * Resolves the app's internal deep link to the video lockout card.
     */
    private fun openLockOutVideos() {
        val url = YCUrl("yc://feature/CARDS?path=%2FCard%2FVideoLockout&majorResource=LOCKOUT")
        YCUrlResolver.get().resolveUrl(url, context)
    }

    /**
     * Cast resources are released, then cleanup saves the position and releases the player.
     * Clearing the subscriptions last unsubscribes pending requests so their callbacks do not act
     * on a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        minimizeButton?.show()
        castManager.release()
        cleanup()
        subscriptions.clear()
    }
    /**
     * Saves the resume point before releasing: 0 at the end of the media, the position if above 0,
     * e.g. 90000 of 600000 ms stores 90000. A position of 0 keeps whatever was stored before.
     */
    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean) {
        DLog.v(TAG, "On destroy called Doris Player +" + mediaItem.id)

        if (!autoPlay && dorisPlayer != null) {
            trackMediaEnd(false)
        }
        stopHeartBeatThread()
        stopMediaTickThread()

        dorisPlayer?.run {
            val player = simpleExoPlayer!!
            val currentPosition = player.currentPosition
            if (currentPosition == player.duration) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(buildKey(), 0).apply();
            } else if (player.currentPosition > 0) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(buildKey(), player.currentPosition).apply();
            }
            release()
        }
        dorisPlayer = null
        // Reset so the next READY counts as a new start and restarts the heartbeat session.
        mediaStartTime = null
    }

    /**
     * Does nothing if a thread already runs. Each pass sleeps for the server interval and exits
     * when interrupted. Until a heartbeat response sets the interval, the loop only sleeps and
     * posts nothing.
     */
    fun startHeartBeatThread() {
        if (heartBeatThread != null) return

        heartBeatThread = Thread {
            while (true) {
                try {
                    Log.d(TAG, "heartbeat thread")
                    val interval: Long = if (heartBeatTimeInterval != null) heartBeatTimeInterval!! else 5 * 60L
                    Thread.sleep(interval)
                } catch (e: InterruptedException) {
                    Log.d(TAG, "interrupted")
                    break
                }
                if (heartBeatTimeInterval != null) {
                    Log.d(TAG, "post heart beat, heart beat interval:$heartBeatTimeInterval")
                    handler.post { postHeartbeat() }
                }
            }
        }
        heartBeatThread?.start()
    }

    fun stopHeartBeatThread() {
        if (heartBeatThread != null) {
            heartBeatThread?.interrupt()
        }
        // The interrupted thread leaves its loop on its own, and clearing the reference lets the
        // next start create a new one.
        heartBeatThread = null
    }

    fun stopMediaTickThread() {
        if (mediaTickThread != null) {
            mediaTickThread?.interrupt()
        }
        mediaTickThread = null
    }


    /**
     * Ticks every 10000 ms, which is why trackMediaTick reports intervalSec "10".
     */
    fun startMediaTickThread() {
        if (mediaTickThread != null) return
        mediaTickThread = Thread {
            while (true) {
                try {
                    Log.d(TAG, "mParticle media tick thread")
                    Thread.sleep(10000)
                } catch (e: InterruptedException) {
                    Log.d(TAG, "interrupted")
                    break
                }
                // A tick is skipped while paused, but the thread keeps running so that ticks
                // resume without a restart. A tick still queued when the thread is stopped (and the
                // player released) is dropped.
                if (!playerPaused) {
                    handler.post { if (mediaTickThread != null) trackMediaTick() }
                }
            }
        }
        mediaTickThread?.start()
    }

    /**
     * Gives 0 when detached from a context or when nothing is stored for this item's key.
     */
    val savedPosition: Long
        get() = if (context == null) {
            0
        } else if (PreferenceManager.getDefaultSharedPreferences(context).contains(buildKey())) {
            PreferenceManager.getDefaultSharedPreferences(context).getLong(buildKey(), 0)
        } else {
            0
        }

    /**
     * Shows the spinner only if both the frame and the spinner exist in this fragment's view.
     */
    private fun showSpinner() {
        if (view!!.findViewById<RelativeLayout?>(com.belravel.nba.mobileapp.R.id.spinnerFrame) != null) {
            if (view!!.findViewById<ProgressSpinner?>(com.belravel.nba.mobileapp.R.id.spinner) != null) {
                val spinnerFrame = view!!.findViewById<RelativeLayout>(com.belravel.nba.mobileapp.R.id.spinnerFrame)
                spinnerFrame.show()
                view!!.findViewById<ProgressSpinner>(com.belravel.nba.mobileapp.R.id.spinner).startAnimation()
            }
        }
    }

    private fun hideSpinner() {
        if (view!!.findViewById<RelativeLayout?>(com.belravel.nba.mobileapp.R.id.spinnerFrame) != null) {
            if (view!!.findViewById<ProgressSpinner?>(com.belravel.nba.mobileapp.R.id.spinner) != null) {
                view!!.findViewById<ProgressSpinner>(com.belravel.nba.mobileapp.R.id.spinner).stopAnimation()
                val spinnerFrame = view!!.findViewById<RelativeLayout>(com.belravel.nba.mobileapp.R.id.spinnerFrame)
                spinnerFrame.hide()
            }
        }
    }

    /**
     * Skipped when the fragment is not added; otherwise runs showSpinner on the UI thread, since
     * callers may not be on it.
     */
    private fun postShowSpinner() {
        if (!isAdded) {
            return
        }
        activity!!.runOnUiThread { this@DicePlayerFragment.showSpinner() }
    }

    private fun postHideSpinner() {
        if (!isAdded) {
            return
        }
        activity!!.runOnUiThread { this@DicePlayerFragment.hideSpinner() }
    }

    /**
     * Builds the attributes that all four media events share; each tracker then adds its own
     * fields.
     */
    private fun getMediaMParticleAttribute(): MParticleAttributes {
        val mParticleAttribute =
            MParticleAttributes(
                analyticsMajor,
                mediaItem.title
            )
        mParticleAttribute.contentID = mediaItem.id
        mParticleAttribute.contentTitle = mediaItem.title
        mParticleAttribute.contentType = "video"
        mParticleAttribute.contentPublicationDate = mediaItem.mParticleDateString
        // The live_now flag picks the stream type, not live_event, which picks the heartbeat
        // action and video type.
        mParticleAttribute.videoStreamType = if(mediaItem.live_now) "streaming" else "on_demand"


        return mParticleAttribute
    }

    /**
     * Duration is sent in whole seconds. Resetting autoPlay means only the first play after an
     * auto-advance is reported as "auto".
     */
    private fun trackMediaPlay() {
        val mParticleAttribute = getMediaMParticleAttribute()
        mParticleAttribute.contentDuration =(dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
        mParticleAttribute.actionType = if(autoPlay) "auto" else "manual"
        autoPlay = false
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlay, mParticleAttribute)
    }

    /**
     * The auto flag is true from the ENDED branch and false when playback is released early.
     */
    private fun trackMediaEnd(auto: Boolean) {
        val mParticleAttribute = getMediaMParticleAttribute()
        mParticleAttribute.contentDuration =( dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
        mParticleAttribute.actionType = if(auto) "auto" else "manual"
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoEnd, mParticleAttribute)
    }

    private fun trackMediaPause() {
        val mParticleAttribute = getMediaMParticleAttribute()
        mParticleAttribute.contentDuration =( dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPause, mParticleAttribute)
    }

    /**
     * Posted by the tick thread only while not paused and while the tick thread is still set.
     */
    private fun trackMediaTick() {
        val mParticleAttribute = getMediaMParticleAttribute()
        mParticleAttribute.contentDuration =( dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
        mParticleAttribute.intervalSec = "10"
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlayTick, mParticleAttribute)

    }

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    companion object {
        private const val KEY_ANALYTICS_MAJOR = "doris_player_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "doris_player_analytics_minor"
        private const val KEY_MEDIA_ITEM = "doris player media item"
        private const val KEY_MEDIA_ITEM_CID = "doris player media item cid"

        /**
         * @param analyticsMinor
         * @param analyticsMajor
         * @param mediaItem
         * @param cid
         * @return fragment that plays dice media
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(analyticsMajor: String? = "", analyticsMinor: String? = "", mediaItem: MediaItem, cid: String): DicePlayerFragment {
            // The media item is stored as Serializable and cast back in onCreate; the analytics
            // strings default to empty.
            return DicePlayerFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
                    putString(KEY_ANALYTICS_MINOR, analyticsMinor)
                    putSerializable(KEY_MEDIA_ITEM, mediaItem as Serializable)
                    putString(KEY_MEDIA_ITEM_CID, cid)
                }
            }
        }
    }
}
