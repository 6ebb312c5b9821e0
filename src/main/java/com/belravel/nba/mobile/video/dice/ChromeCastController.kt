/*
 * Shows remote-playback controls for a cast session. It inflates its layout, sends play/pause,
 * skip and seek touches to the assigned ChromeCastManager, and mirrors that manager's state back
 * into its views. Assigning castManager moves the casting, progress and video-data observers from
 * the old manager to the new one. Those callbacks toggle the overlay, update the time labels and
 * seek bar, and load the thumbnail. The cast button follows the shared CastContext only while the
 * view is attached to a window.
 */
package com.belravel.nba.mobile.video.dice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton

import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import uk.co.spurs.official.R

class ChromeCastController @JvmOverloads constructor(c: Context, a: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(c, a, defStyle) {

    val castButton: MediaRouteButton by lazy { findViewById<MediaRouteButton>(R.id.cast_button) }

    /**
     * The observers use observeForever and are not tied to a lifecycle, so assigning null is the
     * only path here that unregisters them from a manager.
     */
    var castManager: ChromeCastManager? = null
            set(value) {
                field?.isCasting?.removeObserver(CastStateObserver)
                field?.removeProgressListener(progressListener)
                field?.videoData?.removeObserver(videoDataObserver)
                field = value
                field?.isCasting?.observeForever(CastStateObserver)
                field?.addProgressListener(progressListener)
                field?.videoData?.observeForever(videoDataObserver)
            }


    /**
     * These lazy lookups resolve on first use, after init has inflated the layout into this view.
     */
    private val videoThumbnail: ImageView by lazy { findViewById<ImageView>(R.id.cast_background_image) }
    private val playPause: ImageView by lazy { findViewById<ImageView>(R.id.cast_play_pause) }
    private val ff: ImageView by lazy { findViewById<ImageView>(R.id.cast_ff) }
    private val rew: ImageView by lazy { findViewById<ImageView>(R.id.cast_rew) }
    private val progressText: TextView by lazy { findViewById<TextView>(R.id.cast_current_progress) }
    private val videoLengthText: TextView by lazy { findViewById<TextView>(R.id.cast_total_length) }
    private val progressBar: SeekBar by lazy { findViewById<SeekBar>(R.id.cast_progress) }

    private val castOverlay: View by lazy { findViewById<View>(R.id.cast_overlay) }
    private val CastStateObserver = Observer<Boolean> { castOverlay.visibility = if(it) View.VISIBLE else View.GONE }

    /**
     * The cast button stays visible for any cast state except NO_DEVICES_AVAILABLE.
     */
    private val castStateListener = CastStateListener {
        if (it != CastState.NO_DEVICES_AVAILABLE) castButton.visibility = View.VISIBLE
        else castButton.visibility = View.GONE
    }

    init {
        LayoutInflater.from(c).inflate(R.layout.chromecast_video_controls, this, true)
        CastButtonFactory.setUpMediaRouteButton(c.applicationContext, castButton)
        // The overlay starts hidden until the casting observer reports true.
        castOverlay.visibility = View.GONE

        playPause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // if playing, pause
                if (castManager != null && castManager!!.isPlaying()) {
                    castManager?.pause()
                    playPause.setImageResource(android.R.drawable.ic_media_play)
                } else
                //else play
                {
                    castManager?.play()
                    playPause.setImageResource(android.R.drawable.ic_media_pause)
                }
            }

        })

        ff.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                castManager?.fastForward()
            }

        })

        rew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                castManager?.rewind()
            }

        })

        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates from the progress listener also fire this callback, so only
                // drags are acted on.
                if (!fromUser) return
                // With no manager, the current position falls back to progress, which makes the
                // delta zero so no seek happens.
                val currentTimeMsec = castManager?.getCurrentPosition()?.toInt() ?: progress
                val delta = Math.abs(progress - currentTimeMsec)
                // Values are milliseconds because max is the duration. If the current position is
                // 64000, dragging to 65000 is ignored, while dragging to 70000 seeks.
                if (delta > 2000) {castManager?.seekTo(progress.toLong())}
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }


    /**
     * This and the video-data observer are initialized after the init block, so the castManager
     * setter can only attach them after construction.
     */
    private val progressListener = object : RemoteMediaClient.ProgressListener {

        override fun onProgressUpdated(position: Long, duration: Long) {
            // Minutes do not wrap into hours: 125000 ms gives "02:05", and 3725000 ms gives
            // "62:05".
            fun formatTime(milli: Long) : String {
                val minutes = milli / 1000 / 60
                val seconds = milli / 1000 % 60
                return "${if (minutes < 10) "0$minutes" else "$minutes"}:${if (seconds < 10) "0$seconds" else "$seconds"}"
            }

            progressText.text = formatTime(position)
            videoLengthText.text = formatTime(duration)

            // Durations longer than Int.MAX_VALUE milliseconds would be truncated by toInt().
            progressBar.max = duration.toInt()
            progressBar.progress = position.toInt()
        }

    }

    private val videoDataObserver = object : Observer<ChromeCastManager.VideoData?> {
        override fun onChanged(t: ChromeCastManager.VideoData?) {

            // When the thumbnail URL is non-empty, Glide loads it; otherwise resource 0 clears the
            // image.
            if (!t?.urlResponse?.thumbnailUrl.isNullOrEmpty())
                Glide.with(videoThumbnail.context)
                        .load(t!!.urlResponse!!.thumbnailUrl)
                        .into(videoThumbnail)
            else videoThumbnail.setImageResource(0)

            // Each new video-data value resets the icon to pause.
            playPause.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    /**
     * The listener is registered on attach and removed on detach, so the shared CastContext holds
     * no reference to a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CastContext.getSharedInstance(context).addCastStateListener(castStateListener)
    }

    override fun onDetachedFromWindow() {
        CastContext.getSharedInstance(context).removeCastStateListener(castStateListener)
        super.onDetachedFromWindow()
    }



}
