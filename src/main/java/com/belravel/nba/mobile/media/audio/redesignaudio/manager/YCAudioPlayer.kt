/*
 * Keeps one shared MediaPlayer for inline audio and exposes its state to the UI through LiveData:
 * the item, the player, time labels, seek bar progress and maximum, a spinner flag and a
 * play/pause flag. play() stops a running RadioService, opens analytics and posts a fresh player.
 * While that player is unprepared, playPauseDefaultAction() calls initAudioPlayer(). Its
 * prepareAsync() leads to the onPrepared action, which resumes from a saved position and starts a
 * background ProgressUpdateThread. The prepared, canSeek and userSeeking flags coordinate seek bar
 * input with that thread. stopAudioPlayBackAndReleaseResources() saves the position per item and
 * releases the player.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.manager

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.preference.PreferenceManager
import android.widget.SeekBar

import androidx.lifecycle.MutableLiveData

import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.rewards.LoyaltyManager
import com.belravel.nba.mobile.util.config.Config

import java.io.IOException
import java.util.Formatter

import uk.co.spurs.official.R

object YCAudioPlayer: YCAudioManager {

    private lateinit var context: Context
    private lateinit var application: Application

    /**
     * Its title and id feed loyalty, analytics and the resume key from buildKey(); it is cleared
     * when the player is released.
     */
    private val audioMediaItem = MutableLiveData<MediaItem>()
    /**
     * A non-null value keeps ProgressUpdateThread looping, so posting null ends that loop after
     * its next wake-up.
     */
    private var audioMediaPlayer = MutableLiveData<MediaPlayer>()

    private val timeElapsed = MutableLiveData<String>()
    private val timeRemaining = MutableLiveData<String>()
    /**
     * Position on a 0 to PROGRESS_MAX scale, e.g. 50,000 ms into a 200,000 ms track gives 2500.
     */
    private val audioProgress = MutableLiveData<Int>()
    private val showSpinner = MutableLiveData<Boolean>()
    /**
     * True after a pause or completion, false once playback starts.
     */
    private val playPauseState = MutableLiveData<Boolean>()
    private val audioSeekBarMaxVal = MutableLiveData<Int>()

    /**
     * Item cleared by the last release, which restoreLastPlayedMediaItem() posts back.
     */
    private var lastPlayedMediaItem: MediaItem? = null

    private var updateThread: ProgressUpdateThread? = null

    private val updatePeriodMillis = 1000L

    private const val PROGRESS_MAX = 10000.0

    /**
     * Fraction from the previous seek bar change, so a 25, 50 or 75 percent milestone is reported
     * only when crossed upward.
     */
    private var last_percent = 0.0
    /**
     * True while a finger is on the seek bar, which stops the progress thread from overwriting the
     * bar.
     */
    private var userSeeking:Boolean = false;
    private var canSeek:Boolean = false;
    private var prepared:Boolean = false;
    /**
     * Last user-chosen progress, applied only when the touch ends.
     */
    private var targetProgress :Int = 0;
    var isPlaying = false

    private const val TAG = "YCAudioPlayer"

    /**
     * Time of play(), used only in log lines to show how long preparation and buffering took.
     */
    private var start: Long = 0

    private var inlineAudioAnalyticsKey: String = "";
    private var analyticsMajor: String = "POD";


    override fun isAudioPlaying(): Boolean {
        return isPlaying
    }

    override fun play(application: Application) {
        this.application = application
        context = application.applicationContext
        // A running RadioService is stopped before inline audio starts.
        if (radioServiceIsRunning()) {
            val stopRadio = Intent(application, RadioService::class.java)
            application.stopService(stopRadio)
        }

        DLog.v(TAG, "Page view started")

        LoyaltyManager.reportAction(
            context, LoyaltyManager.UserAction(
                LoyaltyManager.UserActionType.LISTEN_POD, audioMediaItem.value?.title,
                audioMediaItem.value?.id
            )
        )

        inlineAudioAnalyticsKey = AnalyticsManager.startPageView(
            context.resources.getString(R.string.analytics_res_major_inline_audio),
            audioMediaItem.value?.id, null,null)

        if (AdobeManager.ADOBE_ENABLED) {
            AdobeManager.trackPageView(context.resources.getString(R.string.analytics_res_major_inline_audio), null, null)
        }

        // No seek is accepted and nothing counts as prepared until onPrepared fires for the new
        // player.
        userSeeking = false
        canSeek = false
        prepared = false
        start = System.currentTimeMillis()
        isPlaying = true
        // postValue delivers on the main thread later, so audioMediaPlayer.value may still hold
        // the previous player right after this returns.
        audioMediaPlayer.postValue(MediaPlayer())
    }

    /**
     * Runs when prepareAsync() finishes: marks the player ready and seekable, starts playback and
     * the progress thread, then seeks to the position saved under buildKey(). When the saved value
     * is 0, the labels are reset here, e.g. a 200,000 ms track shows 00:00 and -03:20.
     */
    override val audioMediaPlayerOnPreparedDefaultAction: (MediaPlayer) -> Unit = {
        mediaPlayer -> DLog.v(TAG,"Calling onPrepared():  : " + mediaPlayer.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread())
                    prepared = true;
                    canSeek = true;

                    AdobeManager.trackAudioHeartbeatLoad(analyticsMajor, audioMediaItem.value?.title, audioMediaItem.value?.CMSId, mediaPlayer.duration);

                    playPauseState.postValue(false)

                    val key = buildKey()
                    if (PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0) == 0) {
                        timeElapsed.postValue(timeText(0))
                        timeRemaining.postValue('-'+timeText(mediaPlayer.duration))
                    }
                    mediaPlayer.start()
                    startUpdateThread()
                    mediaPlayer.seekTo(PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0))

                    AnalyticsManager.registerAction("POD_IMP", "", analyticsMajor, audioMediaItem.value?.id);

                    AdobeManager.trackAudioHeartbeatPlay()

                    showSpinner.postValue(false)
    }

    /**
     * The two branches only change the log message for those codes. Returning false tells
     * MediaPlayer the error was not handled, so it goes on to call the completion listener.
     */
    override val audioMediaPlayerOnErrorDefaultAction: (MediaPlayer, Int, Int) -> Boolean = {
        _, what, extra -> DLog.v(TAG,"Error: what: $what extra: $extra")
                    if (what == -38) {
                        DLog.v(TAG,"Found error -38.  Not showing popup.")
                    } else if (what == 1 && extra == -1010) {
                        DLog.v(TAG,"Found error 1, -1010.  Not showing popup.")
                    }
                    false
    }

    /**
     * Ends a seek started by onStopTrackingTouch, hiding the spinner that call showed.
     */
    override val audioMediaPlayerOnSeekCompleteDefaultAction : (MediaPlayer) -> Unit = {
        showSpinner.postValue(false)
        canSeek = true;
    }

    /**
     * Reports the 100 percent action, stops progress updates and leaves the player paused at 0.
     * The labels still show the full duration elapsed and -00:00.
     */
    override val audioMediaPlayerOnCompletionDefaultAction: (MediaPlayer) -> Unit = {
        DLog.v(TAG,"Calling Media Player onComplete()")

        AnalyticsManager.registerAction("POD_100","",analyticsMajor,audioMediaItem.value?.id)
        AdobeManager.trackAudioHeartbeatComplete()
        isPlaying = false
        stopUpdateThread()
        audioMediaPlayer.value?.seekTo(0)
        audioMediaPlayer.value?.pause()
        timeElapsed.postValue(timeText(audioMediaPlayer.value!!.duration))
        timeRemaining.postValue('-'+timeText(0))
        playPauseState.postValue(true)
    }

    /**
     * Maps buffering start and end to the spinner and heartbeat buffer events; other codes are
     * ignored, and false is returned in every case.
     */
    override val audioMediaPlayerOnInfoDefaultAction: (MediaPlayer,Int,Int) -> Boolean = { mediaPlayer, what, extra ->
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showSpinner.postValue(true)
            AdobeManager.trackAudioHeartbeatBufferStart()
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            showSpinner.postValue(false)
            AdobeManager.trackAudioHeartbeatBufferEnd()
        }
        false
    }

    override val onBufferingUpdateDefaultAction: (MediaPlayer,Int) -> Unit = { mediaPlayer, percent ->
        DLog.v(TAG,"OnBufferingUpdate(): " + mediaPlayer.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + percent + " : " + Thread.currentThread())
    }

    /**
     * A new listener is returned on each call; all of them share this object's flags.
     */
    override fun getOnAudioSeekBarChangeListener(): SeekBar.OnSeekBarChangeListener {
        return object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged( seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audioMediaPlayer.value?.let {
                    if (fromUser) {
                        if (canSeek) {
                            // Only stored here; the seek happens in onStopTrackingTouch.
                            targetProgress = progress
                        } else {
                            // While the player cannot seek, a drag is not stored; instead the real
                            // position is posted back so the bar returns to it.
                            val _percentage = it.currentPosition
                                .toDouble() / it.duration * PROGRESS_MAX
                            //show the updated progress if the AV isn't prepared
                            audioProgress.postValue(_percentage.toInt())
                        }
                    }
                        // Labels follow the bar for every change, user or not. For progress 2500
                        // on a 200,000 ms track: percentage 0.25, elapsed 50 s, remaining (200 -
                        // 50) * 1000 = 150,000 ms, shown as 00:50 and -02:30.
                        val percentage = progress / PROGRESS_MAX
                        val elapsed = (it.duration * percentage).toInt() / 1000
                        val remaining = ((it.duration / 1000) - elapsed) * 1000

                        timeElapsed.postValue(timeText(elapsed * 1000))
                        timeRemaining.postValue('-' + timeText(remaining))

                        // The else-if chain reports at most one milestone per change: a jump from
                        // 0.1 to 0.8 sends only POD_25 and records 0.8 as last_percent.
                        if(percentage >= 0.25 && last_percent < 0.25){
                            AnalyticsManager.registerAction("POD_25","",analyticsMajor,audioMediaItem.value?.id);
                        }
                        else if(percentage >= 0.5 && last_percent < 0.5){
                            AnalyticsManager.registerAction("POD_50","",analyticsMajor,audioMediaItem.value?.id);
                        }
                        else if(percentage >= 0.75 && last_percent < 0.75){
                            AnalyticsManager.registerAction("POD_75","",analyticsMajor,audioMediaItem.value?.id);
                        }
                        last_percent = percentage
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                userSeeking = true
                AdobeManager.trackAudioHeartbeatSeekStart()
            }

            /**
             * Target 2500 on a 200,000 ms track seeks to 50,000 ms; the spinner stays until
             * onSeekComplete.
             */
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                userSeeking = false
                audioMediaPlayer.value?.let{
                    val _percentage = targetProgress / PROGRESS_MAX
                    it.seekTo((it.duration * _percentage).toInt())

                    AdobeManager.trackAudioHeartbeatSeekEnd()

                    showSpinner.postValue(true)
                }
            }
        }
    }

    /**
     * Nothing happens without a player. Pausing stops the progress thread, and resuming restarts
     * it, but only once prepared. Otherwise preparation begins and playback starts from
     * onPrepared.
     */
    override  fun playPauseDefaultAction() {
        audioMediaPlayer.value?.let {
            if (it.isPlaying) {
                playPauseState.postValue(true)
                audioMediaPlayer.value?.pause()
                AdobeManager.trackAudioHeartbeatPause()
                isPlaying = false
                stopUpdateThread()

            } else {
                if (prepared) {
                    playPauseState.postValue(false)
                    audioMediaPlayer.value?.start()
                    isPlaying = true
                    AdobeManager.trackAudioHeartbeatPlay()
                    startUpdateThread()
                } else {
                    initAudioPlayer()
                }
            }
        }
    }

    /**
     * At 190,000 ms of 200,000 ms, a 15 s skip gives 205,000, so it seeks to 200,000.
     */
    override fun advanceMediaPlayer(seconds : Int){
        audioMediaPlayer.value?.let{
            if ((it.currentPosition + seconds*1000) >= (it.duration)) {
                it.seekTo(it.duration)
            }
            else{
                it.seekTo(it.currentPosition + seconds*1000)
            }
        }
    }

    /**
     * At 5,000 ms, a 10 s rewind gives -5,000, so it seeks to 0.
     */
    override fun rewindMediaPlayer(seconds : Int){
        audioMediaPlayer.value?.let{
            if ((it.currentPosition - seconds*1000) <= 0) {
                it.seekTo(0)
            }
            else{
                it.seekTo(it.currentPosition - seconds*1000)
            }
        }
    }

    /**
     * With Config.CANNED the player is reset first and the url is parsed as a Uri. Failures are
     * only logged, and the spinner posted at the start stays shown.
     */
    private fun initAudioPlayer() {
        try {
            showSpinner.postValue(true)
            audioMediaPlayer.value?.let {
                DLog.v(TAG,"Trying url: " + audioMediaItem.value?.url)
                if (Config.CANNED) {
                    it.reset()
                    it.setDataSource(context, Uri.parse(audioMediaItem.value?.url))
                } else {
                    it.setDataSource(audioMediaItem.value?.url)
                }
                it.prepareAsync()
            }
        } catch (ex: IllegalArgumentException) {
            DLog.e("Error setting data source", ex)
        } catch (ex: IllegalStateException) {
            DLog.e("Error setting data source", ex)
        } catch (ex: IOException) {
            DLog.e("Error setting data source", ex)
        }
    }

    /**
     * Playback is marked stopped and the progress thread is stopped before anything else.
     */
    override fun stopAudioPlayBackAndReleaseResources(isAudioPlaybackComplete : Boolean) {
        DLog.v(TAG, "On destroy called for Media item +" + audioMediaItem.value?.id);
        isPlaying = false
        stopUpdateThread();

        audioMediaPlayer.value?.let {
            // A finished track saves 0, otherwise a position past the start is saved; an
            // unfinished track at 0 leaves the stored value as it was. This runs before release(),
            // after which the position can no longer be read.
            if (isAudioPlaybackComplete) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(buildKey(), 0).apply()
            } else if (it.currentPosition > 0) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(buildKey(), it.currentPosition).apply()
            }
        }

        // The item is kept for restoreLastPlayedMediaItem() before both LiveData values are
        // cleared and the labels reset.
        audioMediaPlayer.value?.let {
            it.pause()
            it.release()
            lastPlayedMediaItem = audioMediaItem.value
            audioMediaItem.postValue(null)
            audioMediaPlayer.postValue(null)
            timeRemaining.postValue("-00:00")
            timeElapsed.postValue("00:00")
        }

        AdobeManager.trackAudioHeartbeatUnload()

        AnalyticsManager.endPageView(inlineAudioAnalyticsKey)
        DLog.v(TAG, "Page view ended")
    }

    override fun restoreLastPlayedMediaItem() {
        audioMediaItem.postValue(lastPlayedMediaItem)
    }

    /**
     * Resume key is the title followed by the id; a missing value adds the text null through
     * Kotlin's nullable string concatenation.
     */
    fun buildKey() : String {
        return audioMediaItem.value?.title + audioMediaItem.value?.id
    }

    /**
     * Truncates to whole seconds: 125,500 gives 2 minutes and 5,500 ms left, shown as 02:05.
     * Minutes are not wrapped into hours.
     */
    fun timeText(milliseconds: Int): String {
        val f = Formatter(StringBuilder())
        val minutes = milliseconds / 60000
        var seconds = milliseconds - (minutes * 60000)
        seconds /= 1000
        return f.format("%02d:%02d", minutes, seconds).toString()
    }

    override fun setAnalyticsMajor(major: String) {
        // Empty values keep the previous major, POD by default.
        if (major.isNotEmpty()) {
            analyticsMajor = major
        }
    }

    override fun getAudioMediaItem(): MutableLiveData<MediaItem> {
        return audioMediaItem
    }

    override fun getAudioMediaPlayer(): MutableLiveData<MediaPlayer> {
        return audioMediaPlayer
    }

    override fun getAudioMediaPlayerRemainingTime(): MutableLiveData<String> {
        return timeRemaining
    }

    override fun getAudioMediaPlayerElapsedTime(): MutableLiveData<String> {
        return timeElapsed
    }


    override fun getAudioProgress(): MutableLiveData<Int> {
        return audioProgress
    }

    override fun showSpinner(): MutableLiveData<Boolean> {
        return showSpinner
    }

    override fun getPlayPauseState(): MutableLiveData<Boolean> {
        return playPauseState
    }

    override fun getAudioSeekBarMaxVal(): MutableLiveData<Int> {
        return audioSeekBarMaxVal
    }

    override fun restoreDockedMediaItem() {
        // re-post current values so observers refresh
        audioMediaItem.postValue(audioMediaItem.value)
        audioMediaPlayer.postValue(audioMediaPlayer.value)
        // The progress thread is restarted too, replacing any one still running.
        startUpdateThread();
    }

    /**
     * Keeps at most one progress thread: an existing one is interrupted before a new one starts.
     */
    fun startUpdateThread() {
        if (updateThread != null) {
            stopUpdateThread()
        }
        updateThread = ProgressUpdateThread()
        updateThread!!.start()
    }

    fun stopUpdateThread() {
        if (updateThread != null) {
            // The interrupt wakes the thread from its sleep, which makes it leave its loop.
            updateThread!!.interrupt()
            updateThread = null
        }
    }

    /**
     * Once per second while a player is posted, sends the position to the heartbeat tracker.
     * Progress on the 0 to 10000 scale and the bar maximum are posted only while the user is not
     * dragging and the player can seek.
     */
    class ProgressUpdateThread : Thread() {

        override fun run() {
            while (audioMediaPlayer.value != null) {
                try {
                    Thread.sleep(updatePeriodMillis)
                } catch (ex: InterruptedException) {
                    break
                }
                if (audioMediaPlayer.value != null) {
                    audioMediaPlayer.value?.let{
                        val percentage = (it.currentPosition.toDouble() / it.duration * PROGRESS_MAX).toInt()
                        if (!userSeeking && canSeek) {
                            audioSeekBarMaxVal.postValue(0)
                            audioSeekBarMaxVal.postValue(PROGRESS_MAX.toInt())
                            audioProgress.postValue(percentage)
                        }
                        AdobeManager.updateAudioHeartbeatTime(it.currentPosition)
                    }
                }
            }
        }
    }


    /**
     * Matches running services by RadioService's class name; returns false when no ActivityManager
     * is available.
     */
    private fun radioServiceIsRunning(): Boolean {
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (manager != null) {
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (RadioService::class.java.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }

}
