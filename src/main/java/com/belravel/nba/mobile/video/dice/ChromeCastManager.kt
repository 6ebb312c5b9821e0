/*
 * Hands playback back and forth between a local player and a Cast receiver. When a Cast session
 * starts or resumes, the local player is stopped and the current video is loaded on the receiver
 * from the same position. When the session fails, ends or is suspended, the local player restarts
 * at the receiver's last stream position. Session callbacks and new videoData values both lead to
 * castStarted, which calls castVideo to build the MediaInfo with metadata, subtitle tracks and
 * custom JSON. Completion and progress listeners are served by main-thread polling coroutines that
 * stop once their lists are empty, and release clears both lists and unregisters the session
 * listener.
 */
package com.belravel.nba.mobile.video.dice

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alletec.doris.entity.Source
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import uk.co.spurs.official.R

/**
 * startPlayer receives a position in milliseconds, or -1 when no receiver client exists, plus
 * whether the receiver was playing. stopPlayer must return the local position, which becomes the
 * cast start position.
 */
class ChromeCastManager(val c: Context, val startPlayer: (position: Long, playing: Boolean) -> Unit, val stopPlayer: () -> Long) {
    /**
     * Everything castVideo needs: source gives url and mime type, mediaItem gives the content id
     * and live flag, urlResponse gives subtitles, and cid goes into the heartbeat beacon.
     */
    data class VideoData(
        val source: Source,
        val mediaItem: com.belravel.common.android.model.MediaItem,
        val urlResponse: DiceVideoUrlResponse,
        val cid: String
    )

    /**
     * Heartbeat endpoint embedded in the beacon inside makeCustomJson.
     */
    private val endpoint = c.getString(R.string.dice_heartbeat_url)

    private val castContext = CastContext.getSharedInstance(c)
    /**
     * Starts at false, so the !! reads in isPlaying and seekTo always have a value.
     */
    private val isCastingPriv = MutableLiveData(false)
    val isCasting: LiveData<Boolean> = isCastingPriv
    val videoData = MutableLiveData<VideoData?>()
    val source: Source?
        get() = videoData.value?.source
    val urlResponse : DiceVideoUrlResponse?
        get() = videoData.value?.urlResponse
    val url
        get() = source?.url
    val mimeType
        get() = when (source?.contentType) {
            2 -> "application/dash+xml"
            0 -> "application/x-mpegURL"
            else -> ""
        }
    val title
        get() = source?.title

    /**
     * Starting only raises the flag. Started, resuming and resumed load the video via castStarted.
     * Start failure, ending, resume failure and suspension hand playback back via castEnded.
     */
    private val sessionListener: SessionManagerListener<Session> = object : SessionManagerListener<Session> {
        override fun onSessionStarting(session: Session) {
            isCastingPriv.postValue(true)
        }

        override fun onSessionStarted(session: Session, sessionId: String) {
            castStarted()
        }

        override fun onSessionStartFailed(session: Session, error: Int) {
            castEnded()
        }

        override fun onSessionEnding(session: Session) {
            castEnded()
        }

        override fun onSessionEnded(session: Session, error: Int) {
            // castEnded already ran in onSessionEnding, so here only the flag is cleared.
            isCastingPriv.value = false
        }

        override fun onSessionResuming(session: Session, sessionId: String) {
            castStarted()
        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            castStarted()
        }

        override fun onSessionResumeFailed(session: Session, error: Int) {
            castEnded()
        }

        override fun onSessionSuspended(session: Session, reason: Int) {
            castEnded()
        }
    }

    /**
     * Media session controls are routed to the receiver instead of the local player.
     */
    private val mediaSessionHelper = MediaSessionHelper(c).apply {
        title = "Video"
        artist = c.getString(com.example.testapp.R.string.app_name)
        playListener = {
            getRemoteMediaClient()?.let { client ->
                if (client.playerState != MediaStatus.PLAYER_STATE_PLAYING && client.playerState != MediaStatus.PLAYER_STATE_LOADING && client.playerState != MediaStatus.PLAYER_STATE_BUFFERING) {
                    client.play()
                }
            }
        }
        pauseListener = {
            this@ChromeCastManager.pause()
        }
        stopListener = {
            getRemoteMediaClient()?.stop()
        }
        skipForwardListener = {
            this@ChromeCastManager.seekTo(this@ChromeCastManager.getDuration())
        }
        skipBackwardListener = {
            this@ChromeCastManager.seekTo(0)
        }
    }

    /**
     * The observer is registered first. The flag is then seeded from any session that was already
     * connected before this manager existed, so that session is taken over at once. The listener
     * is added last.
     */
    init {
        with(videoData) {
            observeForever {
                // New video data arriving during a cast is pushed straight to the receiver.
                if (it != null && isCasting.value == true) {
                    castStarted()
                }
            }
        }
        isCastingPriv.value = castContext.sessionManager?.currentSession?.isConnected ?: false
        if (isCastingPriv.value == true) {
           castStarted()
        }
        castContext.sessionManager.addSessionManagerListener(sessionListener)
    }

    private fun getRemoteMediaClient(): RemoteMediaClient? {
        return castContext.sessionManager?.currentCastSession?.remoteMediaClient
    }

    private fun castStarted() {
        isCastingPriv.postValue(true)
        // The local player is stopped even when nothing can be cast. For example, contentType 1
        // gives a blank mimeType, so only the flag changes.
        val videoPosition = stopPlayer()
        if (url?.let{it.isNotBlank() && mimeType.isNotBlank()} == true) {
            castVideo(videoPosition)
        }
    }

    private fun castEnded() {
        isCastingPriv.postValue(false)
        // postValue applies later, so the isPlaying() evaluated here still sees the previous
        // casting flag together with the receiver's state.
        getRemoteMediaClient()?.let { client ->
            startPlayer(client.approximateStreamPosition, isPlaying())
        } ?: startPlayer(-1, isPlaying())
    }

    fun rewind() {
        seekTo(0)
    }

    fun fastForward(amountInSeconds: Int = 30) {
        // For example, at 10000 ms the default of 30 seconds seeks to 40000 ms.
        seekTo(getCurrentPosition() + (amountInSeconds * 1000))
    }

    fun isPlaying(): Boolean {
        // False when no remote client exists, even while the flag is true.
        return isCasting.value!! && getRemoteMediaClient()?.isPlaying ?: false
    }

    fun play(): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        return getRemoteMediaClient()?.play()
    }

    fun pause(): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        return getRemoteMediaClient()?.pause()
    }

    fun getCurrentPosition(): Long {
        return getRemoteMediaClient()?.approximateStreamPosition ?: 0
    }

    /**
     * Completion means the receiver is idle specifically because the item finished, not because of
     * an error or a stop.
     */
    fun isComplete() = isCasting.value == true && !isPlaying() && getRemoteMediaClient()?.playerState == MediaStatus.PLAYER_STATE_IDLE && getRemoteMediaClient()?.idleReason == MediaStatus.IDLE_REASON_FINISHED

    fun seekTo(videoPosition: Long) {
        if (isCasting.value!!) {
            // Does nothing unless casting. RESUME_STATE_UNCHANGED keeps the current playing or
            // paused state.
            getRemoteMediaClient()?.seek(MediaSeekOptions.Builder().setPosition(videoPosition).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).build())
        }
    }

    fun getDuration(): Long {
        // -1 signals that no session is available.
        return getRemoteMediaClient()?.streamDuration ?: -1L
    }

    private val progressListeners = arrayListOf<RemoteMediaClient.ProgressListener>()
    private var videoPositionSubscriber: Job? = null
    fun removeProgressListener(listener: RemoteMediaClient.ProgressListener): Boolean {
        return progressListeners.remove(listener)
    }

    private val onCompleteListeners = arrayListOf<MediaPlayer.OnCompletionListener>()
    private var onCompleteJob: Job? = null

    /**
     * Requires a connected cast session and non-null videoData, because both are dereferenced with
     * !!. The flag is set synchronously here, unlike the postValue in castStarted.
     */
    fun castVideo(position: Long = 0L, url: String = this.url!!, mimeType: String = this.mimeType!!) {
        if (mimeType == "video/m3u") {
        } else {
        }

        isCastingPriv.value = true
        val remoteMediaClient = getRemoteMediaClient()!!
        // If the receiver is busy with this same video, playback just resumes instead of reloading;
        // a different item is stopped before the new load.
        if (remoteMediaClient.playerState != MediaStatus.PLAYER_STATE_UNKNOWN && remoteMediaClient.playerState != MediaStatus.PLAYER_STATE_IDLE) {
            if (videoData.value?.mediaItem?.video_id == remoteMediaClient.currentItem?.media?.contentId) {
                remoteMediaClient.play()
                return
            } else {
                remoteMediaClient.stop()
            }
        }

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        if (!TextUtils.isEmpty(title)) {
            // The title is written under two metadata keys and mirrored into the media session.
            metadata.putString("android.media.metadata.TITLE", title!!)
            metadata.putString(MediaMetadata.KEY_TITLE, title!!)
            mediaSessionHelper.title = title!!
        }

        val optionsBuilder = MediaLoadOptions.Builder().setAutoplay(true)
        // A non-positive position leaves the start point to the receiver. For example, 45000
        // starts playback at 45 seconds.
        if (position > 0) {
            optionsBuilder.setPlayPosition(position)
        }
        val options = optionsBuilder.build()

        val builder = MediaInfo.Builder(videoData.value!!.mediaItem.video_id)
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        builder.setMetadata(metadata)
        builder.setCustomData(makeCustomJson(position))

        urlResponse?.let {
            it.textSubtitles?.let { subs ->
                val list = subs.mapIndexed { index, sub ->
                    MediaTrack.Builder(index.toLong(), MediaTrack.TYPE_TEXT)
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(sub.uri.toString())
                        .setContentType(sub.mimeType)
                        .setName(sub.language)
                        .setLanguage(sub.language)
                        .setName(sub.label)
                        .build()
                }
                builder.setMediaTracks(list)
            }
        }

        val mediaInfo = builder.build()

        remoteMediaClient.load(mediaInfo, options)
    }

    // Custom data that lets the receiver resolve the stream and send heartbeats itself.
    private fun makeCustomJson(position: Long) : JSONObject {
        // isLive comes from live_now. chromecastSessionSerialized is a string holding escaped JSON
        // with the base URL, a beacon, the realm and both tokens. The beacon carries action 3 for
        // live and 2 otherwise, the cid, the current time, the video id, the endpoint and the
        // start position as progress. video_id.toInt() throws NumberFormatException for a
        // non-numeric id.
        return """ {
                        "sourceType": "resolvable",
                        "resolutionType": "dice",
                        "resolutionCustomData": {
                            "isLive": ${videoData.value!!.mediaItem!!.live_now},
                            "isDVR": false
                        },
                        "chromecastSessionSerialized": "{\"baseUrl\":\"${DiceAPIManager.DICE_BASE_URL}\",\"beacon\":{\"action\":${if (videoData.value!!.mediaItem!!.live_now) 3 else 2},\"cid\":\"${videoData.value!!.cid}\",\"startedAt\":${System.currentTimeMillis()},\"video\":${videoData.value!!.mediaItem.video_id.toInt()},\"endpoint\":\"$endpoint\",\"progress\":$position},\"realm\":\"${DiceAPIManager.DICE_REALM}\",\"authorisationToken\":\"${DiceAPIManager.getDiceAuthToken()}\",\"refreshToken\":\"${DiceAPIManager.getDiceRefreshToken()}\"}"
            }""".trimIndent()
        .let {
            // JSONObject throws JSONException if the assembled text does not parse.
            return JSONObject(it)
        }
    }

    fun addOnCompleteListener(ocl: MediaPlayer.OnCompletionListener) {
        onCompleteListeners.add(ocl)
        // A single job serves all listeners. A second add while it runs only extends the list.
        if (onCompleteJob == null) {
            onCompleteJob = GlobalScope.launch(Dispatchers.Main) {
                // Notifies once per finished video until no listeners remain.
                var lastVideoId :String? = null
                if (onCompleteListeners.size > 0) {
                    while (true) {
                        // The receiver is polled every 500 ms. Listeners get a null MediaPlayer
                        // because no local player is involved.
                        delay(500)
                        if (isComplete()) {
                            if (lastVideoId != videoData.value?.mediaItem?.video_id) {
                                lastVideoId = videoData.value?.mediaItem?.video_id
                                for (listener in onCompleteListeners) {
                                    listener.onCompletion(null)
                                }
                            }
                        }
                        // The loop ends only when this check finds the list empty after a tick, so
                        // removing the last listener stops polling within 500 ms.
                        if (onCompleteListeners.size <= 0) {
                            break
                        }
                    }
                }
                // Clearing the reference lets the next addOnCompleteListener start a fresh job.
                onCompleteJob = null
            }
        }
    }

    fun removeOnCompletionListener(ocl: MediaPlayer.OnCompletionListener) {
        onCompleteListeners.remove(ocl)
    }

    fun addProgressListener(listener: RemoteMediaClient.ProgressListener) {
        progressListeners.add(listener)
        if (videoPositionSubscriber == null) {
            // Each second every listener gets the current position and duration. With no client
            // these are 0 and -1.
            videoPositionSubscriber = GlobalScope.launch(Dispatchers.Main) {
                if (progressListeners.size > 0) {
                    while (true) {
                        delay(1000)
                        for (progress in progressListeners) {
                            progress.onProgressUpdated(getCurrentPosition(), getDuration())
                        }
                        if (progressListeners.size <= 0) {
                            break
                        }
                    }
                }
                // Lets a later addProgressListener restart polling.
                videoPositionSubscriber = null
            }
        }
    }

    fun release() {
        // Emptying the lists makes both polling loops exit on their next tick.
        onCompleteListeners.clear()
        progressListeners.clear()
        castContext.sessionManager.removeSessionManagerListener(sessionListener)
    }
}
