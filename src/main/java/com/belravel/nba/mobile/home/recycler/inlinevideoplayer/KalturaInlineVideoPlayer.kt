/*
 * Plays one inline Kaltura video at a time inside a list row and keeps its state in a single
 * object. Callers chain init, the setters and then setUpVideoViewAndPlay. That last call requests
 * a subscription video token and, on the parent activity's UI thread, configures the player view
 * with it. Player listeners send analytics, hand off to a full-screen activity and restore a saved
 * position keyed by the item. stopVideoPlayBackAndReleaseResources saves or resets that position,
 * releases the player and clears most of the shared state, so the getters below need a fresh init
 * afterwards.
 */
package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener
import com.kaltura.playersdk.events.KPStateChangedEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.AccountRequestType
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse
import com.belravel.nba.mobile.accounts.data.VideoToken
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.kaltura.KalturaActivity
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import kotlin.math.roundToInt
import rx.Subscription
import uk.co.spurs.official.R

object KalturaInlineVideoPlayer {
    private val TAG = "KalturaInlinePlayer"

    /**
     * The stop method does not clear this, so one parent activity serves later videos until it is
     * replaced; both token callbacks dereference it with !!.
     */
    private var activity: Activity? = null
    private var context: Context? = null
    private var mediaItem: MediaItem? = null
    /**
     * This becomes true in setUpVideoViewAndPlay before the token arrives and false on stop; init
     * reads it to end the previous video first.
     */
    private var playing = false
    private var mPlayerView: PlayerViewController? = null
    private var initialSeek = true
    private var subscription: Subscription? = null
    /**
     * Once set, it persists across later videos, because stop never resets it.
     */
    private lateinit var onPauseAction: () -> Unit
    private var showSpinnerAction: (() -> Unit)? = null
    private var hideSpinnerAction: (() -> Unit)? = null

    fun init(
        mediaItem: MediaItem,
        context: Context
    ): KalturaInlineVideoPlayer {

        // Stopping before the fields are overwritten means the previous item's end event and saved
        // position use its own mediaItem and context rather than the new item's.
        if (playing) stopVideoPlayBackAndReleaseResources()

        DockedMediaPlayer.suspendDockedPlayer()
        // The radio service is stopped only when it appears in the running-services list, so no
        // stop intent is sent otherwise.
        if (radioServiceIsRunning(context))
            context.stopService(Intent(context, RadioService::class.java))
        this.mediaItem = mediaItem
        this.context = context
        initialSeek = true
        return this
    }

    fun setUpVideoViewAndPlay(playerView: PlayerViewController): KalturaInlineVideoPlayer {

        this.mPlayerView = playerView
        playing = true
        fetchVideoToken()
        return this
    }

    fun setParentActivity(activity: Activity): KalturaInlineVideoPlayer {
        this.activity = activity
        return this
    }

    fun setOnPauseBehavior(behavior: () -> Unit): KalturaInlineVideoPlayer {
        onPauseAction = behavior
        return this
    }

    fun setShowSpinnerBehavior(behavior: () -> Unit): KalturaInlineVideoPlayer {
        showSpinnerAction = behavior
        return this
    }

    fun setHideSpinnerBehavior(behavior: () -> Unit): KalturaInlineVideoPlayer {
        hideSpinnerAction = behavior
        return this
    }

    private fun fetchVideoToken() {
        val kalturaID =
            HashMap<String, String>()
        kalturaID["video_id"] = getKalturaEventId()
        // The view is captured here so that a response arriving after stop (which nulls
        // mPlayerView) or after a newer setUp (which replaces it) fails the identity check and
        // configures nothing.
        val requestedView = mPlayerView

        BelravelAccountManager.getSubscriptionVideoToken(
            kalturaID,
            object : BelravelAccountManager.AccountRequestListener {
                override fun onSuccess(
                    type: AccountRequestType,
                    extra: Any
                ) {
                    // The success payload is cast directly to VideoToken.
                    val token = extra as VideoToken
                    Log.d(TAG, "onSuccess() called with: type = [${type.name}], extra = [${token.videoToken.toString()}]")
                    activity!!.runOnUiThread {
                        if (requestedView != null && mPlayerView === requestedView) configureVideoView(token.videoToken)
                    }
                }


                override fun onFailure(
                    type: AccountRequestType?,
                    response_code: Int,
                    response: SSOErrorResponse?
                ) {
                    Log.d(TAG, "onFailure() called with: type = ${type?.name}, response_code = $response_code")
                    activity!!.runOnUiThread {
                        // Passing false keeps any position above zero instead of resetting it to
                        // zero.
                        stopVideoPlayBackAndReleaseResources(false)
                    }
                    // A 401 opens the landing page for the exclusive-media feature, and a 403
                    // shows the server's error title and message with an OK button that does
                    // nothing. Any other code only stops playback.
                    if (response_code == 401) {
                        BelravelAccountManager.initLandingPage(activity, activity?.resources?.getString(R.string.default_exclusive_media_sso_feature), null, true )

                    } else if (response_code == 403) {
                        Popup.actionPopup(
                            activity,
                            (response)?.errorTitle,
                            response?.errorMessage,
                            {},
                            "OK"
                        )
                    }
                }

            }
        )
    }

    fun getKalturaServerUrl(): String {
        return context!!.getString(R.string.kaltura_server_url)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an item without its own conf id falls back to
     * the resource value.
     */
    fun getKalturaConfId(): String {
        var id = mediaItem!!.video_confId
        if (TextUtils.isEmpty(id)) id = context!!.getString(R.string.kaltura_ui_conf_id)
        return id
    }

    fun getKalturaPartnerId(): String {
        return context!!.getString(R.string.kaltura_partner_id)
    }

    fun getKalturaEventId(): String {
        return mediaItem!!.video_id
    }

    /**
     * This loads the player into the activity, builds the config from server URL, conf id, partner
     * id and entry id, and then attaches three listeners. The default "" means no KS is set. Every
     * getter here throws after stop, because context and mediaItem are null by then.
     */
    fun configureVideoView(
        ksId: String = ""
    ) {
        Log.d(TAG, "configureVideoView() called")
        mPlayerView!!.loadPlayerIntoActivity(activity)
        val config = KPPlayerConfig(
            getKalturaServerUrl(),
            getKalturaConfId(),
            getKalturaPartnerId()
        )
            .setEntryId(getKalturaEventId())



        if (!TextUtils.isEmpty(ksId)) {
            config.setKS(ksId)
        }
        config.setAutoPlay(true)
        mPlayerView!!.initWithConfiguration(config)


        // The full-screen toggle does not enlarge this view. It starts KalturaActivity with the
        // ids, title, analytics resources, KS and current playback time, so playback continues
        // there from the same point.
        mPlayerView!!.setOnKPFullScreenToggledEventListener(object :
            KPFullScreenToggledEventListener {
            override fun onKPlayerFullScreenToggled(
                controller: PlayerViewController?,
                isFullScreen: Boolean
            ) {
                val i = Intent(context, KalturaActivity::class.java)
                i.putExtra("KalturaEventID", getKalturaEventId())
                i.putExtra("KalturaTITLE", mediaItem?.title)
                i.putExtra("KalturaConfId", getKalturaConfId())
                i.putExtra("KalturaActivity extra analytics major res", mediaItem?.getResourceMajor())
                i.putExtra("KalturaActivity extra analytics minor res", mediaItem?.getResourceMinor())
                i.putExtra("KalturaKSID", config.ks)
                i.putExtra("KalturaPlayerSeekTo", controller!!.currentPlaybackTime)
                context!!.startActivity(i)

            }
        })

        mPlayerView?.setOnKPStateChangedEventListener(object: KPStateChangedEventListener{
            override fun onKPlayerStateChanged(player: PlayerViewController?, state: KPlayerState) {
                Log.d(TAG, "configureVideoView() called with:, state = ${state}")
                // ENDED passes true, which stores 0 under the item's key so the next play starts
                // from the beginning.
                if(state == KPlayerState.ENDED){
                    stopVideoPlayBackAndReleaseResources(true)
                }
                if (state == KPlayerState.READY) {
                    if(mediaItem != null) {

                        // Resetting the threshold makes the first playhead update past zero send a
                        // tick at once. For example, an update at 250 ms sends a tick and moves
                        // the threshold to 10250.
                        timeAfter10sec = 0
                    }

                    // The seek happens only when a value was saved earlier under this item's key.
                    // The stored number is the player's playback time rounded to an int.
                    if (mediaItem !=null && PreferenceManager.getDefaultSharedPreferences(context).contains(buildKey())) {
                        player!!.mediaControl
                            .seek(
                                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                                    buildKey(), 0
                                )
                            )
                    }

                }
                if(state == KPlayerState.PAUSED){
                    if(mediaItem != null) {
                        trackMediaPause()
                    }
                }
                if(state == KPlayerState.PLAYING){
                    if(mediaItem != null) {
                        trackMediaPlay()
                    }
                }
            }


        })


        mPlayerView?.setOnKPPlayheadUpdateEventListener(object: KPPlayheadUpdateEventListener{
            override fun onKPlayerPlayheadUpdate(controller: PlayerViewController?, currentTimeMilliSeconds: Long) {
                // The threshold advances from the time that fired it, so ticks go out about every
                // ten seconds of playhead and not per update.
                if(currentTimeMilliSeconds >  timeAfter10sec){
                    timeAfter10sec = currentTimeMilliSeconds + 10_000
                    Log.d(TAG, "track media play ticks, currentTimeMilliSeconds = $currentTimeMilliSeconds")
                    trackMediaTick()
                }
            }
        })

    }

   /**
    * The key is the title followed by the id; for example, "Goal" and "42" give "Goal42". It is
    * empty when no item is set, and all items share the default preferences file.
    */
   private fun buildKey() :String{
        var key = ""
        if(mediaItem != null )key = mediaItem!!.title + mediaItem!!.id
        return key
    }



    /**
     * This holds the playhead time, in milliseconds, that the next update must exceed before a
     * tick is sent.
     */
    private var timeAfter10sec:Long = 0
    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean = false) {
        DLog.v(TAG,"On destroy called for KalturaInlineVideoPlayer +" + mediaItem?.id)
        // End analytics and position saving run only while a player view exists. A call after the
        // view has been released skips straight to the pause behavior and the clearing steps.
        if (mPlayerView != null) {
            trackMediaEnd()
            if(isVideoPlaybackComplete) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(buildKey(), 0).apply()
            }
            else if (mPlayerView!!.currentPlaybackTime > 0) {
                // A time of exactly zero leaves any earlier saved value in place. The float is
                // rounded, so 12.6 is stored as 13.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(
                        buildKey(),
                        mPlayerView!!.currentPlaybackTime.toFloat().roundToInt()
                    )
                    .apply()
            }


        }
        // Invoked only when a pause behavior was set
        if (::onPauseAction.isInitialized) onPauseAction()
        // The player saves and releases its own position before it is removed. The fields are
        // cleared afterwards, so this object reports nothing playing.
        mPlayerView?.let {
            it.releaseAndSavePosition()
            it.removePlayer()
        }
        mPlayerView = null
        context = null
        mediaItem = null
        playing = false
    }

    fun isPlaying() = playing


    fun getPlayingMediaItemId() = mediaItem?.id

    /**
     * The method compares each running service's class name with RadioService and returns false
     * when there is no context or no ActivityManager.
     */
    private fun radioServiceIsRunning(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.run {
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (RadioService::class.java.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * These attributes are shared by all four analytics events. live_now is read with !!, so a
     * media item must be set whenever an event is built.
     */
    private fun getMediaMParticleAttribute(): MParticleAttributes {
        return MParticleAttributes(mediaItem?.getResourceMajor(), mediaItem?.id).apply {
            contentID = mediaItem?.id
            contentTitle = mediaItem?.title
            contentType = "video"
            contentPublicationDate = mediaItem?.mParticleDateString
            videoStreamType = if(mediaItem!!.live_now){
                "streaming"
            }
            else "on_demand"
        }
    }

    private fun trackMediaPlay() {
        val mParticleAttribute = getMediaMParticleAttribute().apply {
            // The duration is divided by 1000 before it is turned into a string; for example,
            // 95000 becomes "95". A missing media control gives the string "null".
            contentDuration = mPlayerView?.mediaControl?.duration?.div(1000).toString()
            actionType = "manual"
        }
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlay, mParticleAttribute)
    }

    private fun trackMediaEnd() {
        val mParticleAttribute = getMediaMParticleAttribute().apply {
            contentDuration = mPlayerView?.mediaControl?.duration?.div(1000).toString()
            actionType = "manual"
        }
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoEnd, mParticleAttribute)
    }

    /**
     * Unlike play and end, the pause event sets no action type.
     */
    private fun trackMediaPause() {
        val mParticleAttribute = getMediaMParticleAttribute().apply {
            contentDuration = mPlayerView?.mediaControl?.duration?.div(1000).toString()
        }
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPause, mParticleAttribute)
    }

    private fun trackMediaTick() {
        val mParticleAttribute = getMediaMParticleAttribute().apply {
            contentDuration = mPlayerView?.mediaControl?.duration?.div(1000).toString()
            // This matches the 10_000 ms step that the playhead listener uses to decide when to
            // call this.
            intervalSec = "10"
        }
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlayTick, mParticleAttribute)
    }
}
