/*
 * Keeps the single inline audio item for the whole process. A non-null player means an item is
 * active, whether preparing, playing or paused. prepared is true only between the player's
 * prepared callback and the next stop. init stops any active item and takes the new media item.
 * The setters store the card's callbacks, inflateAudioControllerView hands back the play/pause
 * button, and play creates a MediaPlayer and prepares it asynchronously. Completion, a player
 * error or a failure while setting the source all go through stopAudioPlayBack. That call releases
 * the player, forgets the button and, only if something was active, runs the hide-spinner and
 * pause callbacks.
 */
package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belravel.common.android.model.MediaItem
import uk.co.spurs.official.R

/**
 * The one audio item that plays inline in a cards list: at most one at a time, known by its media
 * item id. A media card sets it up (init or, for a rebound card of the playing item,
 * maintainVHInlinePlayingState), puts its controller view in the card and plays; the controller's
 * button pauses and resumes. Screens stop it when they go (BackgroundAudioStateHandler).
 */
object InlineAudioPlayer : BackgroundAudioStateHandler {

    /**
     * Its being non-null is the playing state that isPlaying and getPlayingMediaItemId read, even
     * while paused or still preparing.
     */
    private var player: MediaPlayer? = null
    private var mediaItem: MediaItem? = null
    private var context: Context? = null
    private var activity: Activity? = null
    private var controllerButton: ImageView? = null
    /**
     * Taps on the button and the pause icon both depend on this flag, so nothing reacts before the
     * player is prepared.
     */
    private var prepared = false
    private var showSpinnerAction: () -> Unit = {}
    private var hideSpinnerAction: () -> Unit = {}
    private var onPauseAction: () -> Unit = {}

    /** Whether an item is playing (or being prepared) inline. */
    @get:JvmName("isPlayingState")
    val isPlaying: Boolean
        get() = player != null

    fun isPlaying(): Boolean = player != null

    /** The id of the item playing, "" when none is. */
    @get:JvmName("playingMediaItemIdState")
    val playingMediaItemId: String
        get() = getPlayingMediaItemId()

    /**
     * Gives the id only while a player exists. With no player, or an item without an id, the
     * result is "".
     */
    fun getPlayingMediaItemId(): String = if (player != null) mediaItem?.id ?: "" else ""

    /** Sets up a new item to play; whatever played before is stopped. */
    fun init(context: Context, mediaItem: MediaItem): InlineAudioPlayer {
        // Stopping happens before the new callbacks are set, so the previous card's pause and
        // hide-spinner actions run for the item it showed.
        stopCurrentAudioPlayBackIfExists()
        this.context = context
        this.mediaItem = mediaItem
        return this
    }

    /** A card of the playing item was bound again: it takes over the playing item's callbacks. */
    fun maintainVHInlinePlayingState(context: Context, mediaItem: MediaItem): InlineAudioPlayer {
        // Nothing is stopped here: the player keeps going and only the context and item are
        // replaced. The card's setters then point the callbacks at the new card.
        this.context = context
        this.mediaItem = mediaItem
        return this
    }

    fun setShowSpinnerAction(action: () -> Unit): InlineAudioPlayer {
        showSpinnerAction = action
        return this
    }

    fun setHideSpinnerAction(action: () -> Unit): InlineAudioPlayer {
        hideSpinnerAction = action
        return this
    }

    fun setParentActivity(activity: Activity?): InlineAudioPlayer {
        this.activity = activity
        return this
    }

    fun setOnPauseBehavior(behavior: () -> Unit): InlineAudioPlayer {
        onPauseAction = behavior
        return this
    }

    /** The play/pause control that the card shows in place of its image while the item plays. */
    fun inflateAudioControllerView(inflater: LayoutInflater, container: ViewGroup): View {
        // Inflated without attaching; the caller adds it to the container.
        val view = inflater.inflate(R.layout.inline_audio_controller, container, false)
        val button = view.findViewById<ImageView>(R.id.inline_audio_play_pause)
        button.setOnClickListener { togglePause() }
        // Remembered so later state changes can swap its icon. stopAudioPlayBack clears it.
        controllerButton = button
        updateButton()
        return view
    }

    /** Starts the item set by init. */
    fun play() {
        val item = mediaItem ?: return
        showSpinnerAction()
        prepared = false
        // A new MediaPlayer is created on every call, with its audio attributes set to speech
        // content.
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        mediaPlayer.setOnPreparedListener {
            prepared = true
            hideSpinnerAction()
            it.start()
            updateButton()
        }
        mediaPlayer.setOnCompletionListener { stopAudioPlayBack() }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener { _, _, _ ->
            stopAudioPlayBack()
            true
        }
        // Assigned before the data source is set, so isPlaying is already true while preparing,
        // and the catch below can release this player and run the callbacks.
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(item.url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stopAudioPlayBack()
        }
    }

    /** Shows the rebound card's controls in the playing item's state. */
    fun continueInlineAudioPlayBack() {
        // For a card bound again mid-play, the spinner follows whether preparation has finished.
        if (prepared) hideSpinnerAction() else showSpinnerAction()
        updateButton()
    }

    fun stopCurrentAudioPlayBackIfExists() {
        if (isPlaying()) stopAudioPlayBack()
    }

    /** The card showing mediaItemId left the screen: its item stops. */
    fun handleViewHolderDetachedAction(mediaItemId: String) {
        // An empty id never matches, so a card without an id cannot stop the item.
        if (isPlaying() && mediaItemId.isNotEmpty() && mediaItemId == getPlayingMediaItemId()) {
            stopAudioPlayBack()
        }
    }

    override fun stopAudioPlayBack() {
        // Callbacks run only when a player existed, so calling this twice runs them once.
        val wasPlaying = player != null
        player?.release()
        player = null
        prepared = false
        // Dropping the button makes later updateButton calls do nothing until a controller view is
        // inflated again.
        controllerButton = null
        if (wasPlaying) {
            hideSpinnerAction()
            onPauseAction()
        }
    }

    private fun togglePause() {
        val mediaPlayer = player ?: return
        // Taps before preparation finishes are ignored.
        if (!prepared) return
        if (mediaPlayer.isPlaying) mediaPlayer.pause() else mediaPlayer.start()
        updateButton()
    }

    private fun updateButton() {
        // The pause icon shows only for a prepared player that is playing; paused, preparing or
        // stopped all show the play icon.
        val playing = player?.let { prepared && it.isPlaying } ?: false
        controllerButton?.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
