/*
 * Singleton that builds and controls the small docked player for four kinds of media: a plain
 * VideoView, a Kaltura PlayerViewController, a Doris/ExoPlayer player for Dice streams, and audio
 * played through YCAudioManager. The show* flags record which docked kinds are active, and the
 * save, suspend and stop methods act only on the kinds whose flags are set. The player instances,
 * dockedMediaItem and the playing flags live on the object and outlive any single docked view, so
 * a later call can reuse or replace what an earlier one created. Playback positions are kept in
 * the default SharedPreferences under a key built from the current item. For Dice, fetchVideoUrl
 * accepts an access check result and setUpPlayer loads a URL response, both through RxJava chains
 * that run on the io scheduler and deliver results on the main thread.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.alletec.doris.ExoDoris
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.entity.VideoType
import com.alletec.doris.ui.ExoDorisPlayerView
import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.utils.LogUtils
import com.squareup.picasso.Picasso
import com.belravel.common.android.media.DockedPlayerManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.DiceInlineVideoPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.KalturaInlineVideoPlayer
import com.belravel.nba.mobile.media.audio.redesignaudio.manager.YCAudioManager
import com.belravel.nba.mobile.media.audio.redesignaudio.manager.YCAudioPlayer
import com.belravel.nba.mobile.video.dice.DiceAPIManager
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import uk.co.spurs.official.R

object DockedMediaPlayer : DockedPlayerManager {
    /**
     * Each show* flag is set through the DockedPlayerManager overrides below and is read by the
     * save* and suspend methods to decide which player to touch.
     */
    var showVideoDockedPlayer = false
    var showKalturaDockedPlayer = false
    var showDiceDockedPlayer = false

    var showAudioDockedPlayer = false

    var isDockedVideoPlaying = false
    /**
     * Starts as true, unlike the other playing flags; getAudioDockedView resets it to false.
     */
    var isDockedKalturaPlaying = true
    var isDockedDiceVideoPlaying = false
    /**
     * Kept on the object so getVideoDockedView can move the same VideoView, with its playback
     * state, into a freshly inflated layout.
     */
    var videoPlayerView: VideoView? = null
    /**
     * Must be assigned before any docked view is built or buildKey, postHeartbeat or the tracking
     * methods run; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dockedMediaItem: MediaItem
    lateinit var sourceListPath: String
    /**
     * Created in setUpPlayer, started only by startMediaTickThread and interrupted and cleared by
     * stopMediaTickThread.
     */
    private var mediaTickThread: Thread? = null
    internal var heartBeatThread: Thread? = null
    internal var heartBeatTimeInterval: Long? = null
    /**
     * Sent as startedAt in each heartbeat and reset to null when the Dice position is saved.
     */
    internal var mediaStartTime: Long? = null
    internal var timeAfter10sec: Long = 0

    /**
     * Lateinit like dockedMediaItem, so it must be assigned before getDockedKalturaPlayer reads
     * it, even when it is empty.
     */
    lateinit var ksId: String
    /**
     * Copied into every heartbeat payload as "cid".
     */
    lateinit var cid: String
    var kalturaPlayer: PlayerViewController? = null

    /**
     * Recorded each time a Dice docked view is built.
     */
    internal var parentView: ViewGroup? = null
    var dorisPlayerView: ExoDorisPlayerView? = null
    var dorisPlayer: ExoDoris? = null
    internal val ycAudioManager: YCAudioManager = YCAudioPlayer

    /**
     * Together with isDockedDiceVideoPlaying, decides in setUpPlayer whether the loaded Dice
     * stream is left paused.
     */
    var wasDiceVideoPlaying = false

    /**
     * Inflates the docked audio bar and binds it to the shared audio manager's LiveData, so the
     * title, image and play/pause icon follow the audio player rather than being set once.
     */
    override fun getAudioDockedView(
        context: Context,
        parent: ViewGroup
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.docked_audio_player, parent, false)

        val audioItemImage = view.findViewById<ImageView>(R.id.audio_item_image)
        val audioItemTitle = view.findViewById<TextView>(R.id.audio_item_title)
        val closeButton = view.findViewById<ImageView>(R.id.close_button)
        val playPauseButton = view.findViewById<ImageView>(R.id.audio_play_pause_button)

        isDockedVideoPlaying = false
        isDockedKalturaPlaying = false

        // The context must be a YinzMenuActivity, because it serves as the lifecycle owner; any
        // other Context throws ClassCastException here.
        ycAudioManager.getAudioMediaItem().observe(context as YinzMenuActivity, AudioDockedItemObserver(audioItemImage, audioItemTitle))
        // With no media player instance yet, the button keeps the icon from the layout.
        if(ycAudioManager.getAudioMediaPlayer().value == null){
            // Please wait for MediaPlayer instance.
        } else{
            if(ycAudioManager.isAudioPlaying()){
                Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
                playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
            } else{
                Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
                playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
            }
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
        }
        // Closing is handed the parent container rather than the inflated view.
        closeButton.setOnClickListener(AudioStopClickListener(parent))
        ycAudioManager.getPlayPauseState().observe(context, AudioPlayPauseObserver(playPauseButton, context))

        playPauseButton.setOnClickListener(AudioPlayPauseClickListener(context))

        view.setOnClickListener(AudioOpenFullPlayerClickListener(context)
        )
        return view
    }

    /**
     * Removes this activity's observers from the media player source only; the item and play/pause
     * observers added in getAudioDockedView stay tied to the activity lifecycle.
     */
    override fun clearObservers(context: Context) {
        Log.d("check_audio", "clearObservers() called with: ")
        ycAudioManager.getAudioMediaPlayer().removeObservers(context as YinzMenuActivity)
    }

    /**
     * Reuses one VideoView across calls: an existing player is detached from its old container and
     * resumed from the saved position if it was playing, otherwise a new player is created for
     * dockedMediaItem.url.
     */
    override fun getVideoDockedView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.docked_video_player, parent, false)

        val layout = view.findViewById<LinearLayout>(R.id.video_player_container)
        val videoTitle = view.findViewById<TextView>(R.id.video_item_title)
        val closeButton = view.findViewById<ImageView>(R.id.close_button)
        val playPauseButton = view.findViewById<ImageView>(R.id.video_play_pause_button)

        if (videoPlayerView != null) {
            val playerParent = videoPlayerView?.parent
            if (playerParent is ViewGroup) {
                // A View that still has a parent cannot be added to another container, so
                // detaching here is needed before the addView call below.
                playerParent.removeView(videoPlayerView)
                if (isDockedVideoPlaying) {
                    stopOtherPlaybackServices(context)
                    // Resumes from the Int stored by saveVideoLastKnownPosition, falling back to 1
                    // ms when nothing is stored.
                    videoPlayerView!!.seekTo(PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt(buildKey(), 1))
                    videoPlayerView!!.start()
                    Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
                    playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
                }
            }
        } else {
            videoPlayerView = VideoView(context)
            videoPlayerView?.run {
                // -1 is MATCH_PARENT for both width and height, so the player fills the container.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setVideoPath(dockedMediaItem.url)
                setOnPreparedListener(VideoPreparedListener(this, context, playPauseButton))
                setOnCompletionListener(VideoCompletionListener(context, playPauseButton))
            }
        }

        // Reached on both branches; a reused player that had no parent is simply attached here
        // without being restarted.
        layout.addView(videoPlayerView)

        closeButton.setOnClickListener(VideoCloseClickListener(parent, context))
        playPauseButton.setOnClickListener(VideoPlayPauseClickListener(playPauseButton, context))
        videoTitle.text = dockedMediaItem.title

        view.setOnClickListener(VideoOpenFullPlayerClickListener(parent, context))

        return view
    }

    /**
     * Builds a fresh Kaltura PlayerViewController on every call, configures it from string
     * resources and dockedMediaItem, and starts it with autoplay.
     */
    override fun getDockedKalturaPlayer(context: Activity, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.docked_video_player, parent, false)

        val layout = view.findViewById<LinearLayout>(R.id.video_player_container)
        val videoTitle = view.findViewById<TextView>(R.id.video_item_title)
        val closeButton = view.findViewById<ImageView>(R.id.close_button)
        val playPauseButton = view.findViewById<ImageView>(R.id.video_play_pause_button)

        if (kalturaPlayer != null) {
            Log.d("DOCKED_PLAYER", "kaltura player exists")
            layout.removeAllViews()
            kalturaPlayer = null
        }
        // The old controller reference was dropped above, so each docked view gets its own player
        // instance.
        kalturaPlayer = PlayerViewController(context)
        kalturaPlayer?.run {
            layoutParams = RelativeLayout.LayoutParams(-1, -1)
            loadPlayerIntoActivity(context)
        }
        layout.addView(kalturaPlayer)

        val serverURL = context.getString(R.string.kaltura_server_url)
        // Uses the item's own UI conf id when it is non-empty, otherwise the resource default; a
        // null or "" video_confId both take the default.
        val uiConfId =
            if (TextUtils.isEmpty(dockedMediaItem.video_confId)) context.getString(R.string.kaltura_ui_conf_id) else dockedMediaItem.video_confId
        val partnerId = context.getString(R.string.kaltura_partner_id)
        kalturaPlayer!!.setOnKPErrorEventListener(KalturaErrorListener)
        kalturaPlayer!!.setOnKPStateChangedEventListener(KalturaStateChangeListener(context, playPauseButton))
        kalturaPlayer!!.setOnKPFullScreenToggledEventListener(KalturaFullScreenToggleListener)

        val playerConfig = KPPlayerConfig(serverURL, uiConfId, partnerId)

        val entryConfig = playerConfig.setEntryId(dockedMediaItem.video_id)
        // The KS is only attached when ksId is non-empty.
        if (!TextUtils.isEmpty(ksId)) {
            entryConfig.setKS(ksId)
        }
        entryConfig.setAutoPlay(true)
        kalturaPlayer!!.initWithConfiguration(entryConfig)
        // Only in debuggable builds are Kaltura logging and WebView remote debugging turned on;
        // setWebContentsDebuggingEnabled needs API 19 (KITKAT), hence the inner version check.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            LogUtils.enableDebugMode()

            LogUtils.enableWebViewDebugMode()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        closeButton.setOnClickListener(KalturaCloseClickListener(context, parent))
        playPauseButton.setOnClickListener(KalturaPlayPauseClickListener(playPauseButton, context))

        videoTitle.text = dockedMediaItem.title

        view.setOnClickListener(KalturaOpenFullPlayerClickListener(context, parent))
        return view
    }

    /**
     * Replaces any previous Doris player view with a new one bound to a freshly built ExoDoris,
     * then starts the asynchronous token request that eventually supplies the stream.
     */
    override fun getDockedDicePlayer(context: Activity, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(R.layout.docked_video_player, parent, false)

        val layout = view.findViewById<LinearLayout>(R.id.video_player_container)
        val videoTitle = view.findViewById<TextView>(R.id.video_item_title)
        val closeButton = view.findViewById<ImageView>(R.id.close_button)
        val playPauseButton = view.findViewById<ImageView>(R.id.video_play_pause_button)

        parentView = parent

        if (dorisPlayerView != null) {
            (dorisPlayerView!!.parent as? ViewGroup)?.removeAllViews()
            dorisPlayerView = null
        }
        dorisPlayerView = ExoDorisPlayerView(context)
        val builder = ExoDorisBuilder(context)
        dorisPlayer = builder.build()

        dorisPlayerView!!.run {
            // The built-in controller is hidden; play/pause goes through the docked bar's own
            // button.
            useController = false
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            player = dorisPlayer!!.simpleExoPlayer
        }

        // Asynchronous, with results on the main thread, so the view is added and the listener
        // attached below before any result can arrive.
        fetchVideoToken(context)
        layout.addView(dorisPlayerView)

        // Both this and dorisPlayer being non-null hold here because the player was built just
        // above.
        val simpleExoPlayer = dorisPlayer!!.simpleExoPlayer!!
        simpleExoPlayer.addListener(DicePlayerListener(context, playPauseButton))

        closeButton.setOnClickListener(DiceCloseClickListener(parent, context))
        playPauseButton.setOnClickListener(DicePlayPauseClickListener(playPauseButton, context))

        videoTitle.text = dockedMediaItem.title

        view.setOnClickListener(DiceOpenFullPlayerClickListener(parent, context))

        return view
    }

    /**
     * Builds a heartbeat JSON payload for the current Dice item and sends it after obtaining a
     * Dice token, with the request on io and the result handled on the main thread.
     */
    internal fun postHeartbeat(context: Activity) {
        val heartbeat = JSONObject()

        // action 3 for live streams, 2 for on-demand video
        heartbeat.put("action", if (dockedMediaItem.live_event) 3 else 2)

        if (!dockedMediaItem.live_event) {
            // Position is converted from milliseconds to whole seconds, e.g. 95400 ms becomes 95;
            // with no Doris player the value is null, and JSONObject.put with a null value leaves
            // the key out.
            heartbeat.put("progress", dorisPlayer?.simpleExoPlayer?.currentPosition?.run { this / 1000 })
        }

        // If mediaStartTime is null the startedAt key is likewise left out of the payload.
        heartbeat.put("startedAt", mediaStartTime)
        heartbeat.put("video", dockedMediaItem.video_id)
        heartbeat.put("cid", cid)

        DiceAPIManager.getDiceTokenObservable(context)
            .flatMap(HeartbeatMapper(Ref.ObjectRef<JSONObject?>().also { it.element = heartbeat }))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HeartbeatSubscriber(context))
    }

    /**
     * Starts the Dice token request that the Dice docked view depends on; the subscriber receives
     * its result on the main thread.
     */
    private fun fetchVideoToken(context: Activity) {
        DiceAPIManager.getDiceTokenObservable(context)
            .flatMap(FetchVideoTokenMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FetchVideoTokenSubscriber(context))
    }

    /**
     * Requests the playback URL only when the access level is "GRANTED", in any letter case; any
     * other level does nothing, and a null result throws NullPointerException.
     */
    internal fun fetchVideoUrl(
        result: AccessCheckResponse?,
        context: Activity,
    ) {
        if (result!!.accessLevel.equals("GRANTED", ignoreCase = true)) {

            DiceAPIManager.getPlayBackUrlCallBack(result, dockedMediaItem.video_id, dockedMediaItem.live_event)
                .flatMap(FetchVideoUrlMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FetchVideoUrlSubscriber(context))
        }
    }

    /**
     * Loads the HLS URL and subtitles from the response into the Doris player as a LIVE or VOD
     * source and seeks to the saved position, pausing unless Dice playback is or was already
     * running.
     */
    internal fun setUpPlayer(
        diceVideoUrlResponse: DiceVideoUrlResponse?,
        context: Activity,
    ) {

        val mediaItem = com.google.android.exoplayer2.MediaItem.Builder()
            .setUri(diceVideoUrlResponse!!.hlsUrl)
            .setSubtitles(diceVideoUrlResponse.textSubtitles)
            .build()

        val source = SourceBuilder()
            .setVideoType(if (dockedMediaItem.live_event) VideoType.LIVE else VideoType.VOD)
            .setMediaItem(mediaItem).build()

        dorisPlayer!!.load(source)

        // Neither flag set means playback was not running, so the stream is positioned but left
        // paused.
        if (!isDockedDiceVideoPlaying && !wasDiceVideoPlaying) {

            val simpleExoPlayer = dorisPlayer!!.simpleExoPlayer!!

            simpleExoPlayer.seekTo(getSavedPosition(context))
            simpleExoPlayer.pause()

        } else{
            // Marks playback as running; no pause is issued, so the player continues in whatever
            // play state it already has.
            isDockedDiceVideoPlaying = true

            val simpleExoPlayer = dorisPlayer!!.simpleExoPlayer!!
            simpleExoPlayer.seekTo(getSavedPosition(context))
        }

        // Fresh Thread objects are created on each load but not started here; a Thread can be
        // started only once.
        heartBeatThread = Thread(HeartbeatLoop(context))
        mediaTickThread = Thread(MediaTickLoop(context))
    }

    /**
     * Interrupts and forgets the heartbeat thread; it cannot be restarted, so a new one comes only
     * from the next setUpPlayer.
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
     * Must be called at most once per setUpPlayer, since starting an already-started Thread throws
     * IllegalThreadStateException; after stopMediaTickThread it does nothing.
     */
    fun startMediaTickThread() {
        if (mediaTickThread != null) {
            mediaTickThread!!.start()
        }
    }

    /**
     * Reads the Long stored by saveDiceMediaLastKnownPosition under the item's key, returning 0
     * when the key is absent, so playback starts from the beginning.
     */
    fun getSavedPosition(context: Context): Long {
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(buildKey())) {
            val savedMediaPosition = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(buildKey(), 0)
            return savedMediaPosition
        } else {
            return 0
        }
    }

    /**
     * These overrides only read or write the matching show* flag, with no other side effects.
     */
    override fun showVideoDockedPlayer(flag: Boolean) {
        showVideoDockedPlayer = flag
    }

    override fun showVideoDockedPlayer(): Boolean {
        return showVideoDockedPlayer
    }

    override fun showKalturaDockedPlayer(flag: Boolean) {
        showKalturaDockedPlayer = flag
    }

    override fun showKalturaDockedPlayer(): Boolean {
        return showKalturaDockedPlayer
    }

    override fun showDiceDockedPlayer(flag: Boolean) {
        showDiceDockedPlayer = flag
    }

    override fun showDiceDockedPlayer(): Boolean {
        return showDiceDockedPlayer
    }

    override fun showAudioDockedPlayer(flag: Boolean) {
        showAudioDockedPlayer = flag
    }

    override fun showAudioDockedPlayer(): Boolean {
        return showAudioDockedPlayer
    }

    /**
     * Stores the VideoView position as an Int only while the video dock is active; a position of 0
     * is not written, so any earlier saved value is kept.
     */
    override fun saveVideoLastKnownPosition(context: Context) {
        if (showVideoDockedPlayer) {
            if (videoPlayerView != null) {

                if (videoPlayerView!!.currentPosition > 0) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt(buildKey(), videoPlayerView!!.currentPosition)
                        .apply()
                }
            }
        }
    }

    override fun saveKalturaMediaLastKnownPosition(context: Context) {
        if (showKalturaDockedPlayer) {
            if (kalturaPlayer != null) {

                // The playback time is rounded to the nearest whole number before storing, e.g.
                // 12.6 becomes 13.
                if (kalturaPlayer!!.currentPlaybackTime > 0) {

                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt(buildKey(), kalturaPlayer!!.currentPlaybackTime.toFloat().roundToInt())
                        .apply()
                }
            }
            // Runs whenever the Kaltura dock is active, even when no position was written.
            kalturaPlayer?.releaseAndSavePosition()
        }
    }

    /**
     * On leaving the Dice dock: records a manual video end if playing, stops both threads, saves
     * the position, then releases the player and clears the heartbeat timing state.
     */
    override fun saveDiceMediaLastKnownPosition(context: Context) {
        if (showDiceDockedPlayer) {

            if (dorisPlayer != null) {

                if (isDockedDiceVideoPlaying) {
                    trackMediaEnd(false)
                }

                stopHeartBeatThread()
                stopMediaTickThread()

                if (dorisPlayer != null) {
                    val simpleExoPlayer = dorisPlayer!!.simpleExoPlayer!!
                    val currentPosition = simpleExoPlayer.currentPosition
                    val duration = simpleExoPlayer.duration

                    // A position equal to the duration means the item finished, so 0 is stored to
                    // restart from the beginning next time, e.g. 600000 of 600000 ms stores 0.
                    if (currentPosition == duration) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong(buildKey(), 0)
                            .apply()
                    } else {
                        // Only positive positions are written, so a player at 0 leaves any earlier
                        // saved value in place.
                        if (simpleExoPlayer.currentPosition > 0) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong(buildKey(), simpleExoPlayer.currentPosition)
                                .apply()
                        }
                    }
                }

                dorisPlayer!!.release()

                mediaStartTime = null
                heartBeatTimeInterval = null
            }
        }
    }



    /**
     * Concatenates title and id with no separator, e.g. "Highlights" and "42" give "Highlights42";
     * every player type uses this key for the current item.
     */
    internal fun buildKey(): String {
        return dockedMediaItem.title + dockedMediaItem.id
    }

    /**
     * Scans the running services for one whose class name equals RadioService's fully qualified
     * name.
     */
    private fun radioServiceIsRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE)
        if (manager is ActivityManager) {
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (RadioService::class.java!!.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Stops each inline video player, both audio players and the radio service when they are
     * active, so the docked video is the only playback running.
     */
    internal fun stopOtherPlaybackServices(context: Context) {
        // stop other running video and audio services

        if (ImaInlineVideoPlayer.isPlaying()) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }
        if (KalturaInlineVideoPlayer.isPlaying()) {
            KalturaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }
        if (DiceInlineVideoPlayer.isPlaying()) {
            DiceInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        //Stopping audio play back if playing
        if (InlineAudioPlayer.isPlaying()) {
            InlineAudioPlayer.stopAudioPlayBack()
        }

        if (YCAudioPlayer.isAudioPlaying()) {
            YCAudioPlayer.stopAudioPlayBackAndReleaseResources(false)
        }

        if (radioServiceIsRunning(context)) {
            context.stopService(Intent(context, RadioService::class.java))
        }


    }

    /**
     * Pauses every docked player whose show flag is set; more than one flag can be set, and each
     * is handled independently.
     */
    fun suspendDockedPlayer() {
        if (showVideoDockedPlayer) {
            videoPlayerView?.let { it.pause() }
        }
        if (showKalturaDockedPlayer) {
            kalturaPlayer?.let { it.mediaControl.pause() }
        }
        if (showDiceDockedPlayer) {
            dorisPlayer?.let {
                it.simpleExoPlayer!!.pause()
            }
        }
        // The default action is only invoked while audio is playing, so it is never called when
        // audio is already stopped.
        if (showAudioDockedPlayer && ycAudioManager.isAudioPlaying()) {
            ycAudioManager.playPauseDefaultAction()
        }
    }

    fun suspendAudioPlayer() {
        if (ycAudioManager.isAudioPlaying()) {
            ycAudioManager.playPauseDefaultAction()
        }
    }

    /**
     * Fills the attributes common to every video event from dockedMediaItem, marking live items as
     * "streaming" and others as "on_demand".
     */
    private fun getMediaMParticleAttribute(): MParticleAttributes {
        val mParticleAttributes = MParticleAttributes(dockedMediaItem.getResourceMajor(), dockedMediaItem.title)

        mParticleAttributes.contentID = dockedMediaItem.id
        mParticleAttributes.contentTitle = dockedMediaItem.title
        mParticleAttributes.contentType = "video"
        mParticleAttributes.contentPublicationDate = dockedMediaItem.mParticleDateString
        mParticleAttributes.videoStreamType = if (dockedMediaItem.live_event) "streaming" else "on_demand"

        return mParticleAttributes
    }

    /**
     * Duration is sent in whole seconds using integer division, e.g. 125900 ms becomes "125"; a
     * missing Doris player throws here, so this is only for the Dice path.
     */
    internal fun trackMediaPlay(auto: Boolean) {
        val mParticleAttributes = getMediaMParticleAttribute()

        mParticleAttributes.contentDuration = "${dorisPlayer!!.simpleExoPlayer!!.duration / 1000}"
        mParticleAttributes.actionType = if (auto) "auto" else "manual"

        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlay, mParticleAttributes)
    }

    /**
     * Called with false from saveDiceMediaLastKnownPosition, which reports a manual end.
     */
    internal fun trackMediaEnd(auto: Boolean) {
        val mParticleAttributes = getMediaMParticleAttribute()

        mParticleAttributes.contentDuration = "${dorisPlayer!!.simpleExoPlayer!!.duration / 1000}"
        mParticleAttributes.actionType = if (auto) "auto" else "manual"

        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoEnd, mParticleAttributes)
    }

    internal fun trackMediaPause() {
        val mParticleAttributes = getMediaMParticleAttribute()

        mParticleAttributes.contentDuration = "${dorisPlayer!!.simpleExoPlayer!!.duration / 1000}"

        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPause, mParticleAttributes)
    }

    internal fun trackMediaTick() {
        val mParticleAttributes = getMediaMParticleAttribute()

        mParticleAttributes.contentDuration = "${dorisPlayer!!.simpleExoPlayer!!.duration / 1000}"
        // The interval is always reported as 10 seconds.
        mParticleAttributes.intervalSec = "${10}"

        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlayTick, mParticleAttributes)
    }
}
