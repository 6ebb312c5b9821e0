/*
 * Called by CliveLoginFragment after a successful sign-in: setLoginType first, then
 * showPostCliveOrFinish.
 */
package com.rendarex.sdk.fragment.loginClive

/**
 * The screen that hosts the Clive form: told which login the user made ("concert_live" or
 * "register"), and when it is done, so it can show what follows a Clive login or finish.
 */
interface CliveLoginListener {
    fun setLoginType(type: String?)
    fun showPostCliveOrFinish()
}
