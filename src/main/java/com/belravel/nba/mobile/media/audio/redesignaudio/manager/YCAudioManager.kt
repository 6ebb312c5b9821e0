/*
 * Declares the shared audio player's surface: playback controls, the MediaPlayer callbacks as
 * Kotlin function values, and MutableLiveData holders for the item, player, times, progress,
 * spinner, play state and seek bar maximum. The holders are mutable, so callers can post to them
 * as well as observe them. RedesignAudioViewModel posts the loaded item and the spinner state into
 * them.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.manager

import android.app.Application
import android.media.MediaPlayer
import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import com.belravel.common.android.model.MediaItem

/**
 * The app's one audio player as the screens, the view model and the docked player use it: the
 * item and MediaPlayer it plays, their progress as LiveData, and the default MediaPlayer callbacks.
 */
interface YCAudioManager {

    fun isAudioPlaying(): Boolean

    fun play(application: Application)

    val audioMediaPlayerOnPreparedDefaultAction: (MediaPlayer) -> Unit
    /**
     * The (MediaPlayer, Int, Int) -> Boolean shape matches MediaPlayer's error and info listener
     * methods, where the Boolean tells whether the event was handled.
     */
    val audioMediaPlayerOnErrorDefaultAction: (MediaPlayer, Int, Int) -> Boolean
    val audioMediaPlayerOnSeekCompleteDefaultAction: (MediaPlayer) -> Unit
    val audioMediaPlayerOnCompletionDefaultAction: (MediaPlayer) -> Unit
    val audioMediaPlayerOnInfoDefaultAction: (MediaPlayer, Int, Int) -> Boolean
    val onBufferingUpdateDefaultAction: (MediaPlayer, Int) -> Unit

    fun getOnAudioSeekBarChangeListener(): SeekBar.OnSeekBarChangeListener

    fun playPauseDefaultAction()

    fun advanceMediaPlayer(seconds: Int)

    fun rewindMediaPlayer(seconds: Int)

    fun stopAudioPlayBackAndReleaseResources(isAudioPlaybackComplete: Boolean)

    fun restoreLastPlayedMediaItem()

    fun setAnalyticsMajor(major: String)

    fun getAudioMediaItem(): MutableLiveData<MediaItem>

    fun getAudioMediaPlayer(): MutableLiveData<MediaPlayer>

    fun getAudioMediaPlayerRemainingTime(): MutableLiveData<String>

    fun getAudioMediaPlayerElapsedTime(): MutableLiveData<String>

    fun getAudioProgress(): MutableLiveData<Int>

    fun showSpinner(): MutableLiveData<Boolean>

    fun getPlayPauseState(): MutableLiveData<Boolean>

    fun getAudioSeekBarMaxVal(): MutableLiveData<Int>

    fun restoreDockedMediaItem()
}
