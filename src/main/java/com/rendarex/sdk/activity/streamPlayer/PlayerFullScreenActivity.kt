/*
 * Plays one Kaltura entry full screen. The intent supplies the server, UI config, partner and
 * entry ids, and initPlayer configures the PlayerViewController with autoplay off and registers
 * this activity for its error, full-screen, state and playhead events. The playback position is
 * saved under "seek", read back in onRestoreInstanceState, and applied once the player reports
 * LOADED. onResume and onPause resume the player and release it with its position. Immersive mode
 * is reapplied on resume and on load. A news-article view event is logged on each create, even
 * when a missing server extra makes the screen finish.
 */
package com.rendarex.sdk.activity.streamPlayer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPErrorEventListener
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener
import com.kaltura.playersdk.events.KPStateChangedEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.kaltura.playersdk.types.KPError
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import timber.log.Timber

class PlayerFullScreenActivity : FragmentActivity(), KPErrorEventListener, KPFullScreenToggledEventListener, KPPlayheadUpdateEventListener, KPStateChangedEventListener {

    private var analytics: FirebaseAnalytics? = null
    /**
     * Position restored after recreation, in the player's currentPlaybackTime units; 0.0 means no
     * seek is applied.
     */
    private var seekPosition = 0.0
    /**
     * Built directly in onCreate rather than injected, and it must exist before logNewsArticleView
     * runs.
     */
    lateinit var preferences: Preferences

    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe reveals them only
     * temporarily.
     */
    private fun setImmersiveMode() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_player)
        preferences = Preferences(this)
        analytics = FirebaseAnalytics.getInstance(this)
        val baseUrl = intent.getStringExtra("server")
        val uiConfigId = intent.getStringExtra("uiConfig")
        val partnerId = intent.getStringExtra("partnerID")
        val entryId = intent.getStringExtra("entryId")
        // Defaults to 0 when the extra is missing, and that 0 is still logged.
        val articleNewsId = intent.getIntExtra("ARTICLE_NEWS_ID", 0)
        val newsTitle = intent.getStringExtra("NEWS_TITLE_EXTRA")
        // Only the server extra is checked. uiConfig, partnerID and entryId are passed to non-null
        // parameters, so they must be present as well.
        if (baseUrl != null) {
            initPlayer(baseUrl, uiConfigId, partnerId, entryId)
            findViewById<AppCompatImageButton>(R.id.playerCloseButton)
                    .setOnClickListener { finish() }
        } else {
            Toast.makeText(this, "There is a problem with the current video, please try later", Toast.LENGTH_SHORT).show()
            finish()
        }
        // Runs even on the error branch, after finish() has been requested.
        logNewsArticleView(articleNewsId, newsTitle)
    }

    override fun onResume() {
        super.onResume()
        val player = findViewById<PlayerViewController>(R.id.videoPlayer)
        // resumeState runs before resumePlayer; both are skipped if the view is not found.
        player?.resumeState()
        findViewById<PlayerViewController>(R.id.videoPlayer)?.resumePlayer()
        setImmersiveMode()
    }

    override fun onPause() {
        val player = findViewById<PlayerViewController>(R.id.videoPlayer)
        // The player is released and its position saved before super.onPause.
        player?.releaseAndSavePosition(true)
        super.onPause()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        val player = findViewById<PlayerViewController>(R.id.videoPlayer)
        // Stored under "seek" and read back in onRestoreInstanceState.
        outState.putDouble("seek", player.currentPlaybackTime)
        super.onSaveInstanceState(outState)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            seekPosition = savedInstanceState.getDouble("seek", 0.0)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onBackPressed() {
        val player = findViewById<PlayerViewController>(R.id.videoPlayer)
        player.mediaControl.pause()
        findViewById<PlayerViewController>(R.id.videoPlayer).removePlayer()
        super.onBackPressed()
    }

    override fun onKPlayerFullScreenToggled(playerController: PlayerViewController?, isFullScreen: Boolean) {
        // Flips the orientation from the current one without looking at isFullScreen: portrait
        // becomes landscape and landscape becomes portrait. Any other orientation value leaves the
        // request unchanged.
        val currentOrientation = resources.configuration.orientation
        when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onKPlayerError(playerController: PlayerViewController?, error: KPError?) {
        // Errors are only logged at debug level; the user sees nothing.
        Timber.d("KPlayer onKPlayerError %s", error?.errorMsg)
    }

    override fun onKPlayerStateChanged(playerController: PlayerViewController?, state: KPlayerState?) {
        when (state) {
            KPlayerState.LOADED -> {
                setImmersiveMode()
                // Restore the saved position if the player starts behind it
                if (seekPosition > findViewById<PlayerViewController>(R.id.videoPlayer)
                                .currentPlaybackTime) {
                    playerController?.mediaControl?.seek(seekPosition)
                }
            }
            else -> {}
        }
    }

    /**
     * Playhead updates are received but ignored.
     */
    override fun onKPlayerPlayheadUpdate(playerController: PlayerViewController?, v: Long) {}

    private fun initPlayer(baseUrl: String, uiConfigId: String, partnerId: String, entryId: String) {
        // The player must be loaded into the activity before initWithConfiguration and the
        // listener registrations.
        findViewById<PlayerViewController>(R.id.videoPlayer).loadPlayerIntoActivity(this)
        val config = KPPlayerConfig(baseUrl, uiConfigId, partnerId).setEntryId(entryId)
        findViewById<PlayerViewController>(R.id.videoPlayer).initWithConfiguration(config)
        findViewById<PlayerViewController>(R.id.videoPlayer).setOnKPFullScreenToggledEventListener(this)
        findViewById<PlayerViewController>(R.id.videoPlayer).setOnKPErrorEventListener(this)
        findViewById<PlayerViewController>(R.id.videoPlayer).setOnKPStateChangedEventListener(this)
        findViewById<PlayerViewController>(R.id.videoPlayer).setOnKPPlayheadUpdateEventListener(this)
        // Turns autoplay off through the player's flashvars.
        findViewById<PlayerViewController>(R.id.videoPlayer).setKDPAttribute("configProxy.flashvars", "autoPlay", "false")
    }

    override fun onDestroy() {
        // The player is removed before super.onDestroy tears down the views.
        findViewById<PlayerViewController>(R.id.videoPlayer).removePlayer()
        super.onDestroy()
    }

    private fun logNewsArticleView(newsId: Int, newsTitle: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.MEDIA_TYPE.type, "Video")
        bundle.putInt(FirebaseInfo.FirebaseAnalyticsCustomParameter.NEWS_ID.type, newsId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.NEWS_TITLE.type, newsTitle)
        // analytics is set in onCreate before this call; newsTitle may be null.
        analytics?.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.NEWS_ARTICLE_VIEW.type, bundle)
    }

    companion object
}
