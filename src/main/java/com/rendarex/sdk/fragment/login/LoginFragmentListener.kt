/*
 * Implemented by the activity that hosts LoginFragment, which finds it by casting its activity.
 * onLoginOptions comes once the view is set up, and onLoginSelected comes on each choice.
 */
package com.rendarex.sdk.fragment.login

import com.facebook.AccessToken

/**
 * The login options report to their screen: the kinds of login that are on, and the one chosen
 * ("concert_live", "facebook", "google", "sso", "ssov2"), with the Facebook token when there is one.
 */
interface LoginFragmentListener {
    fun onLoginOptions(loginCliveOnly: Boolean, ssoV2Enabled: Boolean)
    fun onLoginSelected(loginType: String, facebookToken: AccessToken?)
}
