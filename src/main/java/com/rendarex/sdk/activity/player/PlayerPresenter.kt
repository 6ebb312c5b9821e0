/*
 * State flows in from the screen's media callbacks. attachView starts the browser connection and
 * onConnected picks and plays a track. setDuration, updatePlaybackPosition, onPlaying and onPaused
 * feed the shown position. While playing, a one-second main-thread ticker redraws the estimated
 * position; onPaused, release and a new onPlaying dispose it.
 */
package com.rendarex.sdk.activity.player

import android.net.Uri
import android.os.SystemClock
import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.helper.Preferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The audio guide player: once the media browser is connected to MediaPlayerService, the track of
 * the stored audio language (else the device's language, else the first) is played through the
 * session; the position is shown each second while it plays. Retrying offers the track languages
 * again; the one picked is stored and played from its start. A screen opened without tracks
 * closes.
 */
internal class PlayerPresenter(private val preferences: Preferences) {

    interface PlayerView {
        fun connectBrowser()

        fun disconnectBrowser()

        fun connectMediaController()

        fun showControls()

        fun showDuration(playerPosition: Long, trackDuration: Long)

        fun pauseIfPlaying()

        fun showAudioTrackDialog(audioTracks: ArrayList<AudioTrackData>?, audioLanguageCode: String)

        fun startPlayback(title: String, url: Uri)

        fun closeScreen()
    }

    private var view: PlayerView? = null
    private var trackList: ArrayList<AudioTrackData>? = null
    private var selectedTrack: AudioTrackData? = null
    private var duration = 0L
    private var position = 0L
    private var positionUpdateTime = 0L
    private var playing = false
    private var ticker: Disposable? = null

    fun attachView(view: PlayerView) {
        this.view = view
        view.connectBrowser()
    }

    fun setTrackList(tracks: ArrayList<AudioTrackData>?) {
        trackList = tracks
    }

    /**
     * Called by the browser's connection callback once the browser is connected to the service:
     * the media controller is connected to the session.
     */
    fun onConnectionSuspended() {
        // Only asks the screen to connect its media controller; the track is chosen in
        // onConnected.
        view?.connectMediaController()
    }

    fun onConnected() {
        val tracks = trackList
        // A null list and an empty list both close the screen, so setTrackList must come before
        // the connection completes.
        if (tracks.isNullOrEmpty()) {
            view?.closeScreen()
            return
        }
        val stored = preferences.getAudioLanguage()
        // Language codes match ignoring case. With "fr" stored, tracks en and de, and a device in
        // English, en plays. With no match at all, the first track plays.
        val track = tracks.firstOrNull { it.language.code.equals(stored, true) }
            ?: tracks.firstOrNull { it.language.code.equals(Locale.getDefault().language, true) }
            ?: tracks[0]
        play(track)
    }

    private fun play(track: AudioTrackData) {
        selectedTrack = track
        view?.startPlayback(track.title.orEmpty(), Uri.parse(track.url))
    }

    fun selectAudioTrack(track: AudioTrackData) {
        // The picked language is stored first, so it wins the next time onConnected chooses a
        // track.
        preferences.setAudioLanguage(track.language.code)
        play(track)
    }

    fun onRetry() {
        // The dialog marks the playing track's language, or the stored one before anything has
        // played.
        view?.showAudioTrackDialog(trackList, selectedTrack?.language?.code ?: preferences.getAudioLanguage())
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun updatePlaybackPosition(position: Long?, updateTime: Long?) {
        // A missing position counts as 0 and a missing update time as now, so the estimate starts
        // from this moment.
        this.position = position ?: 0L
        this.positionUpdateTime = updateTime ?: SystemClock.elapsedRealtime()
        showPosition()
    }

    fun onMetadataUpdated() {
        view?.showControls()
        showPosition()
    }

    fun onPlaying() {
        playing = true
        ticker?.dispose()
        ticker = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { showPosition() }
    }

    fun onPaused() {
        playing = false
        ticker?.dispose()
        showPosition()
    }

    /** While playing the position runs on from its last update; the shown time stops at the end. */
    private fun showPosition() {
        // Position 5000, updated 2500 ms ago while playing, shows 7500, capped at 7000 if that is
        // the duration. With duration 0 there is no upper cap, and a negative estimate shows as 0.
        val current = if (playing) position + (SystemClock.elapsedRealtime() - positionUpdateTime) else position
        view?.showDuration(current.coerceIn(0L, if (duration > 0) duration else Long.MAX_VALUE), duration)
    }

    fun onDetach() {
        view?.pauseIfPlaying()
        view?.disconnectBrowser()
        view = null
    }

    fun release() {
        ticker?.dispose()
    }
}
