/*
 * Moves on from the splash screen. navigateToMain leaves the actual start to the view and then
 * finishes the splash. navigateToLogin starts both screens itself as one stack and then finishes.
 */
package com.alriza.core.activity.splashScreen

import android.app.Activity
import android.content.Intent
import com.alriza.core.activity.main.MainActivity
import com.rendarex.sdk.activity.login.LoginActivity

/**
 * Leaves the splash for the entry's next screen: main for a signed-in user; for a signed-out one
 * the login, over main, so that main follows once the login is done.
 */
class SplashScreenPresenter(private val activity: Activity, view: SplashScreenView) {

    private var view: SplashScreenView? = view

    fun attachView(view: SplashScreenView) {
        this.view = view
    }

    fun navigateToMain() {
        view?.navigateToMain()
        // Finishes after the view has started main, so the splash does not stay in the back stack.
        activity.finish()
    }

    /**
     * Starts and finishes the activity passed in, not the one given to the constructor.
     */
    fun navigateToLogin(activity: Activity) {
        // startActivities puts the last intent on top, so login shows first.
        activity.startActivities(arrayOf(
            Intent(activity, MainActivity::class.java),
            Intent(activity, LoginActivity::class.java)))
        activity.finish()
    }

    fun release() {
        view = null
    }
}
