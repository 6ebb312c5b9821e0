/*
 * LightshowPresenter calls reattachPresenter once a countdown reaches zero, and vibrateAndClose
 * once a playing show has ended. close serves every other exit.
 */
package com.rendarex.sdk.activity.lightshow

import com.rendarex.sdk.util.CountDown

/**
 * The light show screen as its presenter drives it: the countdown to the next show with its
 * image, then the show's colours over the whole screen.
 */
internal interface LightshowView {
    fun setBackgroundColor2(color: Int)

    fun showCountdown(value: CountDown.HoursMinutesSeconds)

    fun loadImage(imageUrl: String?)

    fun setCountdownVisible(visible: Boolean)

    fun vibrateAndClose()

    fun setMessage(text: String)

    fun setMessageVisible(visible: Boolean)

    fun reattachPresenter()

    fun setImageVisible(visible: Boolean)

    fun close()
}
