/*
 * Turns login choices into LoginView calls. Every network call runs on the io scheduler and
 * reports on the main thread, and callbacks go through the nullable view, so they do nothing after
 * release disposes them and drops the view. One shared value ties the steps together: the SSO v2
 * address kept in preferences. start clears it, openSsoPage writes it only when keep is set, and
 * loginSsoV2 reads it to skip a second fetch.
 */
package com.rendarex.sdk.activity.login

import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.login.LoginSSOInteractor
import com.rendarex.data.interactor.login.LoginSocialInteractor
import com.rendarex.data.shared.RemoteConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Drives the login screen: which login step it opens with (the options, the Clive form only, or
 * the SSO page, whose address the API gives per provider), and the social sign-ins (Facebook, Google) through LoginSocialInteractor. A
 * social profile without an email cannot be used; one that is new goes on to the marketing
 * preferences before the screen finishes.
 */
class LoginPresenter @Inject constructor(
    private val loginSocialInteractor: LoginSocialInteractor,
    private val loginSSOInteractor: LoginSSOInteractor,
    private val preferences: Preferences,
    private val remoteConfig: RemoteConfig
) {
    private var view: LoginView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: LoginView) {
        this.view = view
    }

    fun start() {
        preferences.ssoV2Url = null
    }

    /** A fresh screen opens on the Clive form when only Clive login is on, else on the options. */
    fun restoreLogin(loginCliveOnly: Boolean, ssoV2Url: String?) {
        // The Clive flag wins over a stored SSO address, so true with an address still shows the
        // Clive form. False with a null or empty address shows the options.
        when {
            loginCliveOnly -> view?.showCliveLogin()
            !ssoV2Url.isNullOrEmpty() -> view?.showSsoLogin(ssoV2Url)
            else -> view?.showLoginFragment()
        }
    }

    /** A user who is already signed in leaves the login screen at once. */
    fun load() {
        if (preferences.isUserLoggedIn) {
            view?.finishWithResult()
        }
    }

    /** Told by the options which kinds are on: Clive only moves straight on to the Clive form. */
    fun setupLogin(loginCliveOnly: Boolean, ssoV2Enabled: Boolean, showOptions: Boolean) {
        // With Clive off, SSO v2 on and options hidden, the SSO page is opened. With options
        // shown, nothing happens and the options stay.
        if (loginCliveOnly) {
            view?.showCliveLogin()
        } else if (ssoV2Enabled && !showOptions) {
            loginSsoV2()
        }
    }

    fun loginFacebook(token: AccessToken) {
        socialLogin(loginSocialInteractor.loginWithFacebook(token.token))
    }

    fun handleGoogleResult(result: GoogleSignInResult?) {
        // A failed or cancelled result, or one with no id token, only hides the loading state. No
        // error is shown.
        val token = result?.signInAccount?.idToken
        if (result?.isSuccess == true && token != null) {
            socialLogin(loginSocialInteractor.loginWithGoogle(token))
        } else {
            view?.hideLoading()
        }
    }

    fun loginSso() {
        // The plain SSO page uses the fixed provider "sso" and is never kept, so every call
        // fetches its address again.
        openSsoPage(SSO_PROVIDER)
    }

    /** The SSO v2 page's address is kept once fetched, so a recreated screen reopens it. */
    fun loginSsoV2() {
        val url = preferences.ssoV2Url
        if (!url.isNullOrEmpty()) view?.showSsoLogin(url) else openSsoPage(remoteConfig.getSSOProviderId(), true)
    }

    private fun openSsoPage(provider: String, keep: Boolean = false) {
        disposables.add(loginSSOInteractor.getSSOV2Url(provider)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                val url = page.url
                // An empty answer is treated like a failed call: loading is hidden, the try-again
                // error is shown and nothing is kept.
                if (url.isNullOrEmpty()) {
                    view?.hideLoading()
                    view?.showTryAgainError()
                } else {
                    if (keep) preferences.ssoV2Url = url
                    view?.showSsoLogin(url)
                }
            }, {
                view?.hideLoading()
                view?.showTryAgainError()
            }))
    }

    private fun socialLogin(login: Single<UserProfile>) {
        disposables.add(login
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profile ->
                view?.hideLoading()
                when {
                    // Order matters here. A profile without an email stops at this branch even
                    // when its consent is missing, so the registration step is reached only with
                    // an email.
                    profile.email.isNullOrEmpty() -> view?.showEmailRequiredFacebookError()
                    profile.userConsent?.marketingConsent == null -> view?.showSocialRegistration()
                    else -> view?.finishWithResult()
                }
            }, {
                view?.hideLoading()
                view?.showTryAgainError()
            }))
    }

    fun release() {
        disposables.clear()
        view = null
    }

    companion object {
        const val SSO_PROVIDER = "sso"
    }
}
