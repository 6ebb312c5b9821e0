/*
 * Holds the state of one inline video at a time in fields shared by every card: item, context,
 * view, container, IMA controller, the pending config subscription and the card's callbacks.
 * playing turns true when loadPrerollConfigAndPlay starts. It turns false only in
 * stopVideoPlayBackAndReleaseResources, which content completion, a player error and init all
 * call. That stop call also drops every view reference and resets each callback to a no-op, so a
 * card must set its behaviours again after each init. The IMA controller exists only when the
 * context is an Activity and both the view and the container were set; without it, content plays
 * straight in the video view.
 */
package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.PrerollConfig
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.video.ima.ImaController
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Process-wide singleton for the inline (in-card) native video: one item at a time. A media card
 * calls init, the behaviours, setVideoView, setVideoViewContainer, initImaController and then
 * loadPrerollConfigAndPlay, which fetches the preroll config (ads/preroll), plays the item's
 * preroll through the IMA controller when the config gives an ad unit, then the content.
 */
object ImaInlineVideoPlayer : VideoPlayerInterface.PlayerCallback {

    private var context: Context? = null
    private var mediaItem: MediaItem? = null
    private var videoView: ImaVideoView? = null
    private var videoViewContainer: ViewGroup? = null
    private var imaController: ImaController? = null
    private var subscription: Subscription? = null
    /**
     * Set when loading starts, before the config arrives, so getPlayingMediaItemId already reports
     * the item while the preroll config loads.
     */
    private var playing = false
    private var onPauseAction: () -> Unit = {}
    private var showSpinnerAction: () -> Unit = {}
    private var hideSpinnerAction: () -> Unit = {}
    private var showFullScreenToggleAction: () -> Unit = {}
    private var hideFullScreenToggleAction: () -> Unit = {}

    fun init(mediaItem: MediaItem, context: Context): ImaInlineVideoPlayer {
        // A new item ends the current one first.
        if (playing) stopVideoPlayBackAndReleaseResources(false)
        // Runs on every init, whether or not anything was playing inline.
        DockedMediaPlayer.suspendDockedPlayer()
        this.mediaItem = mediaItem
        this.context = context
        return this
    }

    fun setOnPauseBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        onPauseAction = behavior
        return this
    }

    fun setShowSpinnerBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        showSpinnerAction = behavior
        return this
    }

    fun setHideSpinnerBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        hideSpinnerAction = behavior
        return this
    }

    fun setShowFullScreenToggleBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        showFullScreenToggleAction = behavior
        return this
    }

    fun setHideFullScreenToggleBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        hideFullScreenToggleAction = behavior
        return this
    }

    fun setVideoView(videoView: ImaVideoView): ImaInlineVideoPlayer {
        this.videoView = videoView
        // This object is registered as the view's callback. The stop call removes all of the
        // view's callbacks.
        videoView.addPlayerCallback(this)
        return this
    }

    fun setVideoViewContainer(container: ViewGroup): ImaInlineVideoPlayer {
        videoViewContainer = container
        return this
    }

    /** The preroll plays in the card's container, over the video view; it needs the hosting activity. */
    fun initImaController(): ImaInlineVideoPlayer {
        // With a non-Activity context, or a missing view or container, imaController stays null
        // and play uses the video view alone.
        val activity = context as? Activity
        val view = videoView
        val container = videoViewContainer
        if (activity != null && view != null && container != null) {
            imaController = ImaController(activity, view, container).apply {
                setContentVideo(mediaItem?.url)
                setAnalyticsData(mediaItem?.resourceMajor, mediaItem?.id)
                // The end of the content stops playback with the completed flag set.
                setOnContentCompleteListener { stopVideoPlayBackAndReleaseResources(true) }
            }
        }
        return this
    }

    fun loadPrerollConfigAndPlay() {
        playing = true
        showSpinnerAction()
        hideFullScreenToggleAction()
        // The config is fetched on the io scheduler and handled on the main thread. On error, play
        // still runs with a default-constructed PrerollConfig, so a failed fetch does not block
        // playback.
        subscription = AdService.getPrerollConfigObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ play(it) }, { play(PrerollConfig()) })
    }

    private fun play(config: PrerollConfig) {
        val item = mediaItem ?: return
        val controller = imaController
        // A stop during the fetch clears playing, so a config that arrives late starts nothing.
        if (!playing) return
        // The preroll path needs all three: a controller, an ad unit from the config and an ad tag
        // on the item. Missing any one plays the content directly.
        if (controller != null && config.ad_unit_id.isNotEmpty() && item.ad_tag_url.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("ad unit id", config.ad_unit_id)
            bundle.putString("ad size", config.size)
            bundle.putString("channel", item.ad_channel)
            bundle.putString("ad tag url", item.ad_tag_url)
            controller.setAdData(bundle)
            controller.play()
        } else {
            // VideoView starts once prepared.
            videoView?.setVideoPath(item.url)
            videoView?.play()
        }
    }

    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean) {
        DLog.v("ImaInlinePlayer", "stop, complete: $isVideoPlaybackComplete")
        // Unsubscribing first means a config still in flight never reaches play.
        subscription?.unsubscribe()
        subscription = null
        imaController?.tearDown()
        imaController = null
        // Callbacks are removed before stopping, so this object hears nothing more from the old
        // view.
        videoView?.removeAllPlayerCallbacks()
        videoView?.stopPlayback()
        videoView = null
        videoViewContainer = null
        context = null
        // The pause and hide-spinner callbacks run only if something was playing, and run before
        // they are reset below.
        val wasPlaying = playing
        playing = false
        if (wasPlaying) {
            hideSpinnerAction()
            onPauseAction()
        }
        // Resetting to no-ops means the next item cannot call back into a card that set up an
        // earlier one.
        onPauseAction = {}
        showSpinnerAction = {}
        hideSpinnerAction = {}
        showFullScreenToggleAction = {}
        hideFullScreenToggleAction = {}
    }

    fun isPlaying() = playing

    /**
     * null rather than "" when nothing plays.
     */
    fun getPlayingMediaItemId(): String? = if (playing) mediaItem?.id else null

    /**
     * The fullscreen toggle, hidden when loading started, shows only once playback actually
     * begins.
     */
    override fun onPlay() {
        hideSpinnerAction()
        showFullScreenToggleAction()
    }

    override fun onPrepared() {
        hideSpinnerAction()
    }

    override fun onCompleted() {
        stopVideoPlayBackAndReleaseResources(true)
    }

    /**
     * An error stops playback the same way as completion, but with the completed flag false.
     */
    override fun onError() {
        stopVideoPlayBackAndReleaseResources(false)
    }
}
