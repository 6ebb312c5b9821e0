/*
 * Has one command: the screen itself starts the main screen when its presenter asks.
 */
package com.alriza.core.activity.splashScreen

import com.rendarex.common.mvp.view.BaseView

/** The entry's first screen as its presenter drives it. */
interface SplashScreenView : BaseView {
    fun navigateToMain()
}
