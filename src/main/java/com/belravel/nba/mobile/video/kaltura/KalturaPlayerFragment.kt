/*
 * Hosts an inline Kaltura player for one MediaItem at a time. populateViews shows a spinner,
 * registers this fragment as the player's listener, then requests a video token; on success a
 * player config is built with that token and autoplay on. Player state callbacks hide the spinner,
 * seek to a position stored in default shared preferences, send MParticle media events and pass
 * end-of-media and fullscreen changes to the host activity. onPause stores the position and
 * releases the player, and playMedia swaps the item and repeats the token-then-config path.
 */
package com.belravel.nba.mobile.video.kaltura

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPErrorEventListener
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener
import com.kaltura.playersdk.events.KPStateChangedEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.kaltura.playersdk.types.KPError
import com.belravel.common.android.fragment.YinzSupportFragment
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.AccountRequestType
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse
import com.belravel.nba.mobile.accounts.data.VideoToken
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.video.VideoPlayerClientInterface
import com.belravel.nba.mobile.video.VideoPlayerHostInterface

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.kaltura_player_fragment.*

import uk.co.spurs.official.R

/**
 * A simple [Fragment] subclass.
 * Use the [KalturaPlayerFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class KalturaPlayerFragment : YinzSupportFragment(), VideoPlayerClientInterface, KPErrorEventListener,
    KPPlayheadUpdateEventListener, KPStateChangedEventListener, KPFullScreenToggledEventListener {

    /**
     * Set true only when the host accepts a next-video request after ENDED. The next PLAYING then
     * reports "auto", and playMedia skips its manual end event; PLAYING clears it.
     */
    private var autoPlay = false
    /**
     * Set after a 401 sends the user to the landing page, so the following onResume asks for the
     * token again; a successful token response clears it.
     */
    private var fetchToken = false
    /**
     * Once true it is never cleared here, so the landing page opens at most once per fragment
     * instance even if later requests also return 401.
     */
    private var firstError = false

    /**
     * Assigned only when the activity implements the host interface; while null, completion and
     * fullscreen callbacks are not forwarded.
     */
    private var host: WeakReference<VideoPlayerHostInterface>? = null
    private var playerInitialized = false
    private var analyticsMajor = "VOD"
    private var analyticsMinor = ""
    private lateinit var mediaItem: MediaItem
    /**
     * Playhead threshold in milliseconds for the next tick event; READY resets it to 0 so a new
     * item ticks on its first playhead update.
     */
    private var timeAfter10sec: Long = 0
    /**
     * Decides whether cleanup stores 0 or the current playback time for this item.
     */
    private var playbackCompleted = false
    private val TAG = "KalturaInlinePlayer"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is VideoPlayerHostInterface) {
            host = WeakReference((activity as VideoPlayerHostInterface))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The casts are non-null, so a fragment created without the arguments that newInstance
        // supplies throws here.
        analyticsMajor = arguments?.get(KEY_ANALYTICS_MAJOR) as String
        analyticsMinor = arguments?.get(KEY_ANALYTICS_MINOR) as String
        mediaItem = arguments?.get(KEY_MEDIA_ITEM) as MediaItem
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kaltura_player_fragment, container, false)
    }

    /**
     * The token is fetched again only if an earlier 401 set fetchToken, typically when returning
     * from the landing page.
     */
    override fun onResume() {
        super.onResume()
        if (fetchToken) {
            fetchVideoToken()
        }
    }

    /**
     * Every pause stores the position and releases the player through cleanup.
     */
    override fun onPause() {
        super.onPause()
        cleanup()
    }

    /**
     * configureVideoView registers the listeners before the token request starts, so they are in
     * place when the asynchronous config triggers state events.
     */
    override fun populateViews() {
        super.populateViews()
        showSpinner()
        configureVideoView()
        setUpPlayer()
    }

    fun setUpPlayer() {
        fetchVideoToken()
    }


    override fun getAnalyticsMajorString(): String? {
        return super.getAnalyticsMajorString()
    }

    override fun getAnalyticsMinorString(): String? {
        return super.getAnalyticsMinorString()
    }

    override fun cleanup() {
        Log.d(TAG, "cleanup() called for media: ${mediaItem.title}")
        stopVideoPlayBackAndReleaseResources(playbackCompleted)
    }

    /**
     * Unless the previous item ended with an automatic advance, which already sent an "auto" end
     * event, the outgoing item gets a manual end event before mediaItem is replaced.
     */
    override fun playMedia(item: MediaItem, cid: String) {
        postShowSpinner()
        if (!autoPlay) {
            trackMediaEnd(false)
        }
        mediaItem = item
        playbackCompleted = false
        setUpPlayer()
    }

    fun getKalturaServerUrl(): String {
        return context!!.getString(R.string.kaltura_server_url)
    }

    /**
     * The item's own confId takes precedence; an empty or null value falls back to the conf id
     * resource.
     */
    fun getKalturaConfId(): String {
        var event_conf_id = mediaItem.video_confId

        if (TextUtils.isEmpty(event_conf_id)) {
            event_conf_id = context!!.getString(R.string.kaltura_ui_conf_id)
        }

        return event_conf_id
    }

    fun getKalturaPartnerId(): String {
        return context!!.getString(R.string.kaltura_partner_id)
    }

    fun getKalturaEventId(): String {
        return mediaItem.video_id
    }


    /**
     * Fetch token for video entitlement.
     */
    private fun fetchVideoToken() {
        val params = HashMap<String, String>()
        // The entitlement request is keyed by the item's video_id, the same value later used as
        // the player entry id.
        params["video_id"] = getKalturaEventId()

        BelravelAccountManager.getSubscriptionVideoToken(
            params,
            object : BelravelAccountManager.AccountRequestListener {
                override fun onSuccess(type: AccountRequestType, extra: Any) {
                    val token: VideoToken = extra as VideoToken
                    fetchToken = false
                    Log.d(
                        TAG,
                        "onSuccess() called with: type = [${type.name}], extra = [${token.videoToken.toString()}]"
                    )
                    // The success callback may arrive off the main thread. Player setup touches
                    // views, so it is moved onto the UI thread. Once the fragment is detached
                    // there is no activity and the setup is skipped.
                    activity?.runOnUiThread {
                        setUpKPPlayerConfig(token.videoToken)
                    }
                }

                override fun onFailure(
                    type: AccountRequestType?,
                    responseCode: Int,
                    response: SSOErrorResponse?
                ) {
                    Log.d(
                        TAG,
                        "onFailure() called with: type = ${type?.name}, response_code = $responseCode"
                    )
                    postHideSpinner()
                    // A 401 opens the SSO landing page once; a 403 shows the server's error title
                    // and message. Any other code only hides the spinner.
                    if (responseCode == 401) {
                        if (!firstError) {
                            firstError = true
                            BelravelAccountManager.initLandingPage(
                                activity,
                                activity?.resources?.getString(R.string.default_exclusive_media_sso_feature),
                                null,
                                true
                            )
                            // Marks the token for a retry in onResume after the landing page
                            // returns.
                            fetchToken = true
                        }

                    } else if (responseCode == 403) {
                        // The OK action is empty, so dismissing the popup leaves the player
                        // without a configuration.
                        Popup.actionPopup(
                            activity,
                            response?.errorTitle,
                            response?.errorMessage,
                            Runnable {

                            }, "OK"
                        )
                    }
                }
            })
    }


    /**
     * Configure KalturaPlayer
     */
    fun configureVideoView() {
        Log.d(TAG, "configureVideoView() called")

        // Must run before setUpKPPlayerConfig so the four listeners below receive the events from
        // initWithConfiguration.
        player.loadPlayerIntoActivity(activity)
        player.setOnKPErrorEventListener(this)
        player.setOnKPPlayheadUpdateEventListener(this)
        player.setOnKPFullScreenToggledEventListener(this)
        player.setOnKPStateChangedEventListener(this)
    }


    fun setUpKPPlayerConfig(ksId: String = "") {
        val config = KPPlayerConfig(
            getKalturaServerUrl(),
            getKalturaConfId(),
            getKalturaPartnerId()
        )
            .setEntryId(getKalturaEventId())

        // The docked player receives the ks even when it is empty. The config only gets a KS when
        // ksId is non-empty, which leaves the default-argument call unauthenticated.
        DockedMediaPlayer.ksId = ksId // set ks value to the docked playercontroller.
        if (!TextUtils.isEmpty(ksId)) {
            config.setKS(ksId)
        }
        // Autoplay is always on, so READY is normally followed by PLAYING and a videoPlay event.
        config.setAutoPlay(true)
        player.initWithConfiguration(config)
    }


    override fun onKPlayerError(playerViewController: PlayerViewController?, error: KPError?) {
        Log.d(
            TAG,
            "onKPlayerError() called with: error code = ${error!!.getErrorCode()}, error message = ${error.getErrorMsg()}"
        )
    }


    override fun onKPlayerPlayheadUpdate(
        playerViewController: PlayerViewController?,
        currentTimeMilliSeconds: Long
    ) {
        Log.d(
            TAG,
            "onKPlayerPlayheadUpdate() called with: currentTimeMilliSeconds = $currentTimeMilliSeconds ,duration = ${player.getMediaControl().getDuration()}"
        )
        // Ticks fire about every 10 s of playhead. With a threshold of 0, an update at 500 fires a
        // tick and moves the threshold to 10500. The next tick comes with the first update past
        // 10500, for example 10600, which moves it to 20600.
        if (currentTimeMilliSeconds > timeAfter10sec) {
            timeAfter10sec = currentTimeMilliSeconds + (10 * 1000)
            Log.d(TAG, "track media play ticks, currentTimeMilliSeconds = $currentTimeMilliSeconds")
            trackMediaTick()
        }
    }


    override fun onKPlayerStateChanged(
        playerViewController: PlayerViewController?,
        state: KPlayerState?
    ) {
        Log.d(TAG, "configureVideoView() called with:, state = $state")
        // On READY, a stored value for this item's key is passed to seek as is; without a stored
        // key, playback starts from the player's default.
        if (state == KPlayerState.READY) {
            timeAfter10sec = 0
            postHideSpinner()
            if (mediaItem != null && PreferenceManager.getDefaultSharedPreferences(context).contains(buildKey())&& playerViewController!=null) {
                playerViewController.getMediaControl()?.seek(
                    PreferenceManager.getDefaultSharedPreferences(context).getInt(buildKey(), 0))
            }
        }
        // Each PLAYING, including resuming after a pause, sends a videoPlay event and clears the
        // completed flag.
        if (state == KPlayerState.PLAYING) {
            playbackCompleted = false
            trackMediaPlay()
            autoPlay = false
        }
        if (state == KPlayerState.ENDED) {
            playbackCompleted = true
        }
        if (state == KPlayerState.PAUSED) {
            trackMediaPause()
        }

        // The host's onMediaCompleted result decides whether to advance. When true, an automatic
        // end event is sent, autoPlay is raised and the host is asked for the next video.
        if (host != null && state == KPlayerState.ENDED && host!!.get()!!.onMediaCompleted()) {
            trackMediaEnd(true)
            autoPlay = true
            host!!.get()!!.onNextVideoRequested()
        }

    }


    override fun onKPlayerFullScreenToggled(
        playerViewController: PlayerViewController?,
        isFullscreen: Boolean
    ) {
        // Fullscreen changes are forwarded to the host activity, which handles the layout.
        if (host != null) {
            host!!.get()!!.fullScreenAction(isFullscreen)
        }
    }

    /**
     * The key is title followed by id, so a title "Highlights" with id "42" is stored under
     * "Highlights42".
     */
    private fun buildKey(): String {
        return if (mediaItem != null) mediaItem.title + mediaItem.id else ""
    }

    /**
     * A completed video stores 0, so the next READY seeks to the start. Otherwise the current time
     * is stored only when positive, so a zero reading keeps any earlier stored position.
     */
    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean) {
        DLog.v(TAG, "On destroy called Kaltura Player +" + mediaItem.id)
        if (player != null) {
            if (isVideoPlaybackComplete) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(buildKey(), 0).apply()
            } else {
                if (player.getCurrentPlaybackTime() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt(buildKey(), player.getCurrentPlaybackTime().toFloat().roundToInt()).apply()
                }
            }
        }
        // The player is released on every call, whether or not a position was stored.
        player.releaseAndSavePosition()
    }

    private fun showSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.show()
            spinner.startAnimation()
        }
    }

    private fun hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinner.stopAnimation()
            spinnerFrame.hide()
        }
    }

    /**
     * Both post helpers do nothing once the fragment is detached and otherwise run on the UI
     * thread, because they are called from SDK and network callbacks.
     */
    private fun postShowSpinner() {
        if (!isAdded) return

        activity!!.runOnUiThread { showSpinner() }
    }

    fun postHideSpinner() {
        if (!isAdded) return

        activity!!.runOnUiThread { hideSpinner() }
    }

    companion object {
        private const val KEY_ANALYTICS_MAJOR = "kaltura_player_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "kaltura_player_analytics_minor"
        private const val KEY_MEDIA_ITEM = "kaltura player media item"

        /**
         * JvmOverloads lets Java callers omit the analytics strings, which default to empty.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            analyticsMajor: String = "",
            analyticsMinor: String = "",
            mediaItem: MediaItem
        ): KalturaPlayerFragment {
            val fragment = KalturaPlayerFragment()
            val args = Bundle()
            args.putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
            args.putString(KEY_ANALYTICS_MINOR, analyticsMinor)
            args.putSerializable(KEY_MEDIA_ITEM, mediaItem)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Builds the fields shared by every media event. The stream type is "streaming" for live items
     * and "on_demand" otherwise.
     */
    private fun getMediaMParticleAttribute(): MParticleAttributes {
        var attributes: MParticleAttributes =
            MParticleAttributes(analyticsMajor, mediaItem.title);
        attributes.contentID = mediaItem.id
        attributes.contentTitle = mediaItem.title
        attributes.contentType = "video"
        attributes.contentPublicationDate = mediaItem.mParticleDateString
        attributes.videoStreamType = if (mediaItem.live_now) "streaming" else "on_demand"
        return attributes
    }

    private fun trackMediaPlay() {
        val attributes: MParticleAttributes = getMediaMParticleAttribute()
        // Duration is integer-divided by 1000 before being sent as text, so 95500 becomes "95".
        attributes.contentDuration = (player.getMediaControl().getDuration() / 1000).toString()
        attributes.actionType = if (autoPlay) "auto" else "manual"
        // This clears autoPlay as well, so only the first PLAYING after an automatic advance
        // reports "auto".
        autoPlay = false
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlay, attributes);
    }

    /**
     * The caller chooses the action type: true on an automatic advance after ENDED, false when
     * playMedia replaces an item.
     */
    private fun trackMediaEnd(auto: Boolean) {
        val attributes: MParticleAttributes = getMediaMParticleAttribute()
        attributes.contentDuration = (player.getMediaControl().getDuration() / 1000).toString()
        attributes.actionType = if (auto) "auto" else "manual"
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoEnd, attributes);
    }

    private fun trackMediaPause() {
        val attributes: MParticleAttributes = getMediaMParticleAttribute()
        attributes.contentDuration = (player.getMediaControl().getDuration() / 1000).toString()
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPause, attributes);
    }


    private fun trackMediaTick() {
        val attributes: MParticleAttributes = getMediaMParticleAttribute()
        attributes.contentDuration = (player.getMediaControl().getDuration() / 1000).toString()
        // The interval matches the 10000 ms step used in onKPlayerPlayheadUpdate.
        attributes.intervalSec = "10"
        MParticleManager.trackMediaEvent(MParticleManager.EventName.videoPlayTick, attributes)
    }


    /**
     * Always reports no ad, whatever the player is showing.
     */
    override fun isAdPlaying(): Boolean {
        return false
    }
}
