/*
 * Each method is one outcome that SSOPresenter reaches after a login attempt.
 */
package com.rendarex.sdk.activity.sso

/**
 * The SSO screen as its presenter sees it.
 */
interface SSOView {
    fun showMarketingPreferences()

    fun finishWithRedirection()

    fun showLoginFailure()
}
