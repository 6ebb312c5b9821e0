/*
 * Runs a light show screen driven by an injected presenter, which calls back to paint the
 * background at full brightness, tick countdown digits, and show or hide the countdown, message
 * and image. Injection runs before super.onCreate so the presenter exists when the activity
 * starts. The presenter is attached and loaded in onCreate, restarted by reattachPresenter and
 * released in onDestroy. The show ends with a short vibration followed by finish.
 */
package com.rendarex.sdk.activity.lightshow

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.util.ImageLoader
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.CountDown
import javax.inject.Inject

internal class LightshowActivity : BaseActivity2(), LightshowView {

    @Inject
    lateinit var lightShowPresenter: LightshowPresenter

    companion object {}

    /**
     * Brightness is set to the maximum value 1f on every call before the color is applied.
     */
    override fun setBackgroundColor2(color: Int) {
        val attributes = window.attributes
        attributes.screenBrightness = 1f

        window.attributes = attributes

        findViewById<ConstraintLayout>(R.id.lightshowBackground).setBackgroundColor(color)
    }

    override fun showCountdown(value: CountDown.HoursMinutesSeconds) {

        // Each tick resets the message to the fixed begin text, replacing anything set earlier
        // through setMessage.
        findViewById<TextView>(R.id.lightshowMessage).text = resources.getString(R.string.lightshow_begin)

        // The digits are shown unpadded, so 5 minutes appears as "5", not "05".
        findViewById<TextView>(R.id.days_switcher).setText(value.days.toString())
        findViewById<TextView>(R.id.hours_switcher).setText(value.hours.toString())
        findViewById<TextView>(R.id.minutes_switcher).setText(value.minutes.toString())
        findViewById<TextView>(R.id.seconds_switcher).setText(value.seconds.toString())
    }

    override fun loadImage(imageUrl: String?) {
        // The image is loaded only while its view is visible, so setImageVisible(true) must come
        // before loadImage or the URL is skipped.
        if (findViewById<ImageView>(R.id.lightshowImage).visibility == View.VISIBLE) {
            if (imageUrl!!.isNotEmpty()) {
                ImageLoader.load(this, findViewById(R.id.lightshowImage), imageUrl, true, true)
            }
        }
    }

    override fun setCountdownVisible(visible: Boolean) {
        // INVISIBLE keeps the hidden views' layout space, so the rest of the screen does not shift
        // when the countdown toggles.
        findViewById<LinearLayout>(R.id.countdownContainer).visibility = if (visible) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.days_label).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.hours_label).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.minutes_label).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.seconds_label).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun vibrateAndClose() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // On API 26 and above a 500 ms one-shot effect at default amplitude is used; older devices
        // use the deprecated duration-only overload with the same length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(500L)
        }
        finish()
    }

    override fun setMessage(text: String) {
        findViewById<TextView>(R.id.lightshowMessage).text = text
    }

    override fun setMessageVisible(visible: Boolean) {
        findViewById<TextView>(R.id.lightshowMessage).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Releasing first drops the old subscription before attaching again, so load starts from a
     * fresh state.
     */
    override fun reattachPresenter() {
        lightShowPresenter.release()
        lightShowPresenter.attachView(this)
        lightShowPresenter.load()
    }

    override fun setImageVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.lightshowImage).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.countdownClockGradient).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun close() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so lightShowPresenter is set before any base-class
        // setup runs.
        RendaRex.getComponent().inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lightshow)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.LIGHT_SHOW.type, null)

        // Keeps the display on for the whole show.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        lightShowPresenter.attachView(this)
        lightShowPresenter.load()
        findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Release runs before super.onDestroy, so the presenter stops working before the activity
        // is torn down.
        lightShowPresenter.release()
        super.onDestroy()
    }
}
