/*
 * LoginPresenter calls showEmailRequiredFacebookError for any social profile without an email,
 * Google sign-ins included, and passes showSsoLogin the page address.
 */
package com.rendarex.sdk.activity.login

import com.rendarex.common.mvp.view.BaseView

/**
 * What LoginPresenter asks of the login screen: which step to show, and how a sign-in ended.
 */
interface LoginView : BaseView {
    fun showLoginFragment()
    fun showSocialRegistration()
    fun showSsoLogin(page: String)
    fun showCliveLogin()
    fun showMessage(message: String)
    fun hideLoading()
    fun showTryAgainError()
    fun showEmailRequiredFacebookError()
    fun finishWithResult()
}
