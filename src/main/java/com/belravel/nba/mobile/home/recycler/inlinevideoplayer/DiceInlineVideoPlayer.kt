/*
 * Plays one video inline on the home screen through a single shared player object, checking access
 * before playback and reporting viewing to a backend and to analytics. The caller sets the
 * callbacks and parent activity, calls init with the item and a context, then calls
 * setUpVideoViewAndPlay with a view. That fetches a token, checks access, resolves an HLS URL,
 * loads it and seeks to a bookmark kept in default shared preferences. On the first STATE_READY a
 * heartbeat is posted and two background threads start: one repeats heartbeats at the server-given
 * interval, the other sends a play tick every ten seconds while not paused.
 * stopVideoPlayBackAndReleaseResources saves the bookmark, stops both threads and clears the
 * per-item state, so init must run again before the next item.
 */
package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import com.alletec.doris.ExoDoris
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.entity.VideoType
import com.alletec.doris.ui.ExoDorisPlayerView
import com.google.android.exoplayer2.Player
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.dice.DiceAPIManager
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse
import org.json.JSONObject
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.UUID

/**
 * The mediaplayer class handling video that is played back inline with the home screen.
 * Callbacks must be passed in to react to changes in the state of the player (spinner, full screen toggle, pause).
 * A media item must be passed in to specify what video is to be played.
 */
object DiceInlineVideoPlayer : Player.Listener {
    private val TAG = "DiceInlinePlayer"

    private var context: Context? = null
    private var activity: Activity? = null //must be set in order to run things like popups on the ui Thread

    private var dorisPlayer: ExoDoris? = null
    private var mPlayerView: ExoDorisPlayerView? = null
    /**
     * Set true when setUpVideoViewAndPlay starts and false on release; init reads it to tear down
     * a still-playing item before taking the new one.
     */
    private var isPlaying = false
    private var mediaItem: MediaItem? = null
    /**
     * Written by onPlayerStateChanged on the main thread and read by the tick thread to skip ticks
     * while paused.
     */
    private var playerPaused : Boolean = false

    //Heart beat variables
    private var mediaStartTime:Long? = null
    /**
     * Holds the most recent token/access or URL chain, so stopVideoPlayBackAndReleaseResources can
     * unsubscribe whichever one is in flight.
     */
    private var subscription: Subscription? = null
    /**
     * Milliseconds, null until the first heartbeat response; while null the heartbeat thread polls
     * every 300 ms and posts nothing.
     */
    private var heartBeatTimeInterval: Long? = null
    private var heartBeatThread: Thread? = null
    private var mediaTickThread: Thread? = null
    /**
     * A fresh random UUID on each init, sent with every heartbeat so all posts for one playback
     * share the same value.
     */
    private lateinit var cid: String
    private var initialSeek = true


    /**
     * These callbacks are lateinit and must all be set before setUpVideoViewAndPlay or a stop
     * call, or invoking them throws UninitializedPropertyAccessException.
     */
    private lateinit var onPauseAction: () -> Unit
    private lateinit var hideSpinnerAction: () -> Unit
    private lateinit var showSpinnerAction: () -> Unit
    private lateinit var showFullScreenToggleAction: () -> Unit
    private lateinit var hideFullScreenToggleAction: () -> Unit

    fun init(mediaItem: MediaItem, context: Context): DiceInlineVideoPlayer {
        // The previous item is stopped as not complete, so its bookmark is saved rather than
        // reset.
        if (isPlaying) stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete = false)

        DockedMediaPlayer.suspendDockedPlayer() // stop any docked media player that might already be running
        this.context = context
        // radioServiceIsRunning reads the stored context, so this check must come after the
        // assignment above.
        if (radioServiceIsRunning()) context.stopService(Intent(context, RadioService::class.java))
        this.mediaItem = mediaItem

        initialSeek = true
        cid = UUID.randomUUID().toString()

        return this
    }


    /**
     * Needs init first, because context!! throws once a stop has cleared the context. The spinner
     * stays visible until setUpPlayer or an error path hides it, and this object is registered as
     * the listener so state changes reach onPlaybackStateChanged.
     */
    fun setUpVideoViewAndPlay(playerView: ExoDorisPlayerView): DiceInlineVideoPlayer {
        this.mPlayerView = playerView

        showSpinnerAction.invoke()
        isPlaying = true

        dorisPlayer = ExoDorisBuilder(context!!).build()
        playerView.player = dorisPlayer!!.simpleExoPlayer
        dorisPlayer!!.simpleExoPlayer!!.addListener(this)

        fetchVideoToken()
        return this
    }

    /**
     * Gets a token, then checks access for the item's video id and live flag on an IO thread,
     * handing the result to the main thread. Any failure hides the spinner and routes to the
     * lockout screen.
     */
    private fun fetchVideoToken() {
        subscription = DiceAPIManager.getDiceTokenObservable(context)
                .flatMap { s ->
                    DiceAPIManager.checkAccesslevel(s,
                            mediaItem!!.video_id,
                            mediaItem!!.live_event)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AccessCheckResponse>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        hideSpinnerAction.invoke()
                        openLockOutVideos()
                        Log.d("Check_Token", "onError() called with: e = [$e]")

                    }

                    override fun onNext(accessCheckResponse: AccessCheckResponse?) {
                        fetchVideoUrl(accessCheckResponse)
                    }
                })
    }

    internal fun fetchVideoUrl(accessCheckResponse: AccessCheckResponse?) {
        // The access level is matched against GRANTED ignoring case; any other value takes the
        // else branch.
        if (accessCheckResponse!!.accessLevel.equals("GRANTED", true)) {
            subscription = DiceAPIManager.getPlayBackUrlCallBack(accessCheckResponse,
                    mediaItem!!.video_id,
                    mediaItem!!.live_event)
                    .flatMap { response -> DiceAPIManager.getHLSVideoUrl(response) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<DiceVideoUrlResponse>() {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            hideSpinnerAction.invoke()
                            openLockOutVideos()
                            Log.d("Check_Token", "onError() called with: e = [$e]")
                        }

                        override fun onNext(diceVideoUrlResponse: DiceVideoUrlResponse?) {
                            setUpPlayer(diceVideoUrlResponse)
                        }
                    })
        } else {
            hideSpinnerAction.invoke()
            // When exchange tokens are in use the lockout screen is shown; otherwise the account
            // landing page opens with the SETTINGS feature type.
            if (DiceAPIManager.useExchangeToken())
                openLockOutVideos()
            else {
                BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.SETTINGS, null, true)
            }

        }
    }

    internal fun openLockOutVideos() {
        val url = YCUrl("yc://feature/CARDS?path=%2FCard%2FVideoLockout&majorResource=LOCKOUT")
        // Resolves a fixed in-app URL with the current context, so it must run before a stop
        // clears that context.
        YCUrlResolver.get().resolveUrl(url, context)
    }

    internal fun setUpPlayer(diceVideoUrlResponse: DiceVideoUrlResponse?) {
        // This local mediaItem is the built ExoPlayer source, marked LIVE or VOD by the item's
        // live flag; the field is reached as this.mediaItem further down.
        val mediaItem = com.google.android.exoplayer2.MediaItem.Builder()
                .setUri(diceVideoUrlResponse!!.hlsUrl)
                .setSubtitles(diceVideoUrlResponse.textSubtitles).build()
                .let {
                    SourceBuilder()
                            .setVideoType(if (mediaItem!!.live_event) VideoType.LIVE else VideoType.VOD)
                            .setMediaItem(it)
                            .build()
                }

        // Threads are created before load so that the STATE_READY callback has threads to start.
        createHeartBeatAndTickThreads()
        dorisPlayer!!.load(mediaItem)
        // Resumes from the stored bookmark. Without a saved key the position is 0, the start,
        // except for live events, which stay at the live edge.
        if (!this.mediaItem!!.live_event || getSavedPosition() > 0)
            dorisPlayer!!.simpleExoPlayer!!.seekTo(getSavedPosition())
        showFullScreenToggleAction.invoke()
        hideSpinnerAction.invoke()
    }

    /**
     * Both threads are created here, for each item and again when a finished video plays again.
     * They start on STATE_READY, once mediaStartTime is set.
     */
    private fun createHeartBeatAndTickThreads() {
        // Sleeps for the current interval and breaks out on interrupt. Posting goes through the
        // activity's UI thread, so nothing is posted when no activity was set. Example: a response
        // interval of 30 gives a 30000 ms sleep.
        heartBeatThread = Thread(object : Runnable {
            override fun run() {
                while (true) {
                    try {
                        Log.d(TAG, "heartbeat thread")
                        Thread.sleep((heartBeatTimeInterval
                                ?: 300L) /*in milli seconds*/)
                    } catch (e: InterruptedException) {
                        Log.d(TAG, "interrupted")
                        break
                    }

                    // STATE_READY already posted the first heartbeat, so until its response sets
                    // the interval this loop only wakes every 300 ms.
                    if (heartBeatTimeInterval != null) {
                        Log.d(TAG,
                                "post heart beat, heart beat interval:" + heartBeatTimeInterval.toString())
                        activity?.runOnUiThread {
                            postHeartbeat()
                        }
                    }
                }
            }
        })

        // Wakes every 10000 ms, matching the intervalSec of "10" sent by trackMediaTick.
        mediaTickThread = Thread(object : Runnable {
            override fun run() {
                while (true) {
                    try {
                        Log.d(TAG, "mParticle media tick thread")
                        Thread.sleep(10000)
                    } catch (e: InterruptedException) {
                        Log.d(TAG, "interrupted")
                        break
                    }

                    // The thread keeps sleeping while paused, so ticks resume at the next
                    // ten-second wake-up after play restarts.
                    if (!playerPaused) {
                        activity?.runOnUiThread {
                            trackMediaTick()
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns the stored position in milliseconds under the title-plus-id key, or 0 when no key
     * exists.
     */
    fun getSavedPosition(): Long {
        var bookMark: Long = 0
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(buildKey())) {
            bookMark = PreferenceManager.getDefaultSharedPreferences(context).getLong(buildKey(), 0)
        }
        return bookMark
    }

    /**
     * The activity is what runOnUiThread and the access popups use; without it, heartbeats and
     * ticks after the first are never posted.
     */
    fun setParentActivity(activity: Activity):
            DiceInlineVideoPlayer {
        this.activity = activity
        return this
    }

    internal fun postHeartbeat() {
        Log.d(TAG,
                "postHeartbeat() called current time: ${dorisPlayer!!.simpleExoPlayer!!.currentPosition}, interval : $heartBeatTimeInterval")
        val jsonBody = JSONObject()
        // Action 3 marks a live event and 2 on-demand; progress is sent only for on-demand, in
        // whole seconds, so 95400 ms is sent as 95.
        jsonBody.put("action", if (mediaItem!!.live_event) 3 else 2)
        if (!mediaItem!!.live_event) {
            jsonBody.put("progress", dorisPlayer?.simpleExoPlayer?.currentPosition?.div(1000))
        }
        // Seconds since the epoch, set at the first STATE_READY of this playback.
        jsonBody.put("startedAt", mediaStartTime)
        jsonBody.put("video", mediaItem?.video_id)
        jsonBody.put("cid", cid)

        DiceAPIManager.getDiceTokenObservable(context)
                .flatMap { s -> DiceAPIManager.postHeartBeat(s, jsonBody) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HeartBeatResponse>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {}
                    override fun onNext(heartBeatResponse: HeartBeatResponse?) {
                        when (heartBeatResponse!!.status) {
                            // Denied access (401 or 403) and the two-device limit (409) both stop
                            // playback without marking it complete, then show a popup on the
                            // parent activity.
                            401, 403 -> {
                                stopVideoPlayBackAndReleaseResources(false)
                                Popup.actionPopup(activity, "", "You do not have access to this content.", {}, "OK")
                            }
                            409 -> {
                                stopVideoPlayBackAndReleaseResources(false)
                                Popup.actionPopup(activity, "", "You may watch Premium content on a maximum of two devices at once.", {}, "OK")
                            }
                            else -> {
                                Log.d(TAG,
                                        "onNext() called with: heartBeatResponse = ${heartBeatResponse.heartbeatInterval}")
                                // The server gives seconds; multiplying by 1000 turns, for
                                // example, 60 into 60000 ms for the thread's sleep.
                                heartBeatTimeInterval = heartBeatResponse.heartbeatInterval * 1000L
                            }
                        }
                        Log.d(TAG,
                                "onNext() called with: heartBeatResponse = ${heartBeatResponse.heartbeatInterval}")
                        heartBeatTimeInterval = heartBeatResponse.heartbeatInterval * 1000L
                    }
                })
    }

    /**
     * Each setter stores one callback and returns the object so calls can be chained.
     */
    fun setOnPauseBehavior(behavior: () -> Unit): DiceInlineVideoPlayer {
        onPauseAction = behavior
        return this
    }

    fun setShowSpinnerBehavior(behavior: () -> Unit): DiceInlineVideoPlayer {
        showSpinnerAction = behavior
        return this
    }

    fun setHideSpinnerBehavior(behavior: () -> Unit): DiceInlineVideoPlayer {
        hideSpinnerAction = behavior
        return this
    }

    fun setShowFullScreenToggleBehavior(behavior: () -> Unit): DiceInlineVideoPlayer {
        showFullScreenToggleAction = behavior
        return this
    }

    fun setHideFullScreenToggleBehavior(behavior: () -> Unit): DiceInlineVideoPlayer {
        hideFullScreenToggleAction = behavior
        return this
    }

    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean) {
        if (mediaItem != null) {
            DLog.v(TAG, "On destroy called for DiceInlineVideoPlayer +${mediaItem?.id}")
        }
        // The request and the threads are stopped first so no callback or heartbeat runs against a
        // player that is about to be released.
        subscription?.unsubscribe()
        stopHeartBeatThread()
        stopMediaTickThread()

        if(dorisPlayer != null) {
            // This must come before release, because it reads the player's duration.
            trackMediaEnd(false)
            // A position equal to the duration resets the bookmark to 0 so the next play starts
            // over. Otherwise any positive position is stored; stopping at 125000 ms saves 125000
            // under the key.
            if (dorisPlayer!!.simpleExoPlayer!!.currentPosition == dorisPlayer!!.simpleExoPlayer!!.duration)
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(buildKey(), 0)
                        .apply()
            else if (dorisPlayer!!.simpleExoPlayer!!.currentPosition > 0)
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong(buildKey(), dorisPlayer!!.simpleExoPlayer!!.currentPosition).apply()
            dorisPlayer!!.release()
        }
        Log.d(TAG,
                "stopVideoPlayBackAndReleaseResources() called with: isVideoPlaybackComplete = $isVideoPlaybackComplete")
        // Both UI callbacks run even when no player was created.
        onPauseAction.invoke()
        hideFullScreenToggleAction.invoke()
        mediaStartTime = null
        dorisPlayer = null
        mPlayerView = null
        // With the context cleared, setUpVideoViewAndPlay fails until init sets a context again.
        context = null
        mediaItem = null
        isPlaying = false

    }

    /**
     * Interrupting breaks the sleeping loop via InterruptedException; clearing the field lets
     * STATE_READY build new threads on a replay.
     */
    fun stopHeartBeatThread() {
        if (heartBeatThread != null) {
            heartBeatThread!!.interrupt()
            heartBeatThread = null
        }
    }

    fun stopMediaTickThread() {
        if (mediaTickThread != null) {
            mediaTickThread!!.interrupt()
            mediaTickThread = null
        }
    }

    /**
     * A thread can only be started once, so STATE_READY calls this only when mediaStartTime is
     * null.
     */
    fun startMediaTickThread() {
        mediaTickThread?.start()
    }

    fun isPlaying() = isPlaying

    fun getPlayingMediaItemId(): String? {
        return mediaItem?.id
    }

    /**
     * Joins title and id, so title "Highlights" with id "42" gives the key "Highlights42".
     */
    private fun buildKey() =
            if (mediaItem != null) mediaItem!!.title + mediaItem!!.id
            else ""

    /**
     * Scans the running services and compares each class name with RadioService; returns false
     * when the ActivityManager is unavailable.
     */
    private fun radioServiceIsRunning(): Boolean {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (manager != null) {
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (RadioService::class.java.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }


    override fun onPlaybackStateChanged(state: Int) {
        Log.d(TAG, "onPlaybackStateChanged() called with: state = $state")
        // STATE_READY fires again after each rebuffer or seek; the mediaStartTime null check
        // limits the first heartbeat and thread start to once per playback.
        when (state) {
            Player.STATE_READY -> {
                if(mediaStartTime == null) {
                    mediaStartTime = System.currentTimeMillis() / 1000
                    postHeartbeat()
                    // STATE_ENDED stopped and cleared both threads, so a replay gets new ones.
                    if (heartBeatThread == null) createHeartBeatAndTickThreads()
                    heartBeatThread!!.start()
                    startMediaTickThread()
                }
                Log.d(TAG, "onPlaybackStateChanged() called with: Ready")
            }
            Player.STATE_ENDED -> {
                // Ending is tracked as automatic, the threads stop, the bookmark resets to 0, and
                // mediaStartTime is cleared so a replay sets everything up again.
                trackMediaEnd(true)
                stopHeartBeatThread()
                stopMediaTickThread()
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(buildKey(), 0).apply()
                mediaStartTime = null
                Log.d(TAG, "onPlaybackStateChanged() called with: End")
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Play is tracked only when ready with playWhenReady set. Any state with playWhenReady
        // false counts as a pause, and buffering while playWhenReady is true changes nothing.
        if (playWhenReady && playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
            playerPaused = false
            trackMediaPlay()
        } else if (!playWhenReady) {
            playerPaused = true
            trackMediaPause()
        }
    }

    /**
     * Builds the attributes from the current item; a live event is reported as "streaming",
     * anything else as "on_demand".
     */
    private fun getMediaMParticleAttribute(): MParticleAttributes {
        val mediaItem = mediaItem
        return MParticleAttributes(mediaItem?.resourceMajor, mediaItem?.id).apply {
            contentID = mediaItem?.id
            contentTitle = mediaItem?.title
            contentType = "video"
            contentPublicationDate = mediaItem?.mParticleDateString
            videoStreamType = if (mediaItem!!.live_event) "streaming" else "on_demand"
        }
    }
    private fun trackMediaPlay() {
        getMediaMParticleAttribute().apply {
            // The duration is converted from milliseconds to whole seconds, so 600000 becomes
            // "600".
            contentDuration = (dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
            actionType = "manual"
            MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlay, this)
        }
    }

    private fun trackMediaEnd(auto: Boolean) {
        getMediaMParticleAttribute().apply {
            contentDuration = (dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
            // STATE_ENDED passes true and gets "auto"; a stop call passes false and gets "manual".
            actionType = if (auto) "auto" else "manual"
            MParticleManager.trackMediaEvent(MParticleManager.EventName.videoEnd, this)
        }
    }

    private fun trackMediaPause() {
        getMediaMParticleAttribute().apply {
            contentDuration = (dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
            MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPause, this)
        }
    }

    internal fun trackMediaTick() {
        getMediaMParticleAttribute().apply {
            contentDuration = (dorisPlayer!!.simpleExoPlayer!!.duration / 1000).toString()
            // The same ten seconds as the tick thread's sleep.
            intervalSec = "10"
            MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlayTick, this)
        }
    }



}
