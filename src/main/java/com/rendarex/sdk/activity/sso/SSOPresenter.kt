/*
 * Runs the SSO login off the main thread and routes its result to the attached view. detachView
 * disposes any login still pending.
 */
package com.rendarex.sdk.activity.sso

import com.rendarex.data.interactor.login.LoginSSOInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Signs the user in with the authorization code the SSO page handed back. A user who has not
 * answered the marketing question yet is asked it first; then the screen goes where the SSO
 * redirection points. A refused code shows the failure.
 */
class SSOPresenter(private val loginSSOInteractor: LoginSSOInteractor) {

    private var view: SSOView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: SSOView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun authorize(code: String) {
        disposables.add(loginSSOInteractor.loginWithSSO(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profile ->
                if (profile.userConsent?.marketingConsent == null) {
                    view?.showMarketingPreferences()
                } else {
                    updateLoginState(true, true)
                }
            }, { updateLoginState(false, false) }))
    }

    /**
     * Signed in, the screen goes on where the redirection points (when asked to); a failed
     * sign-in shows the failure.
     */
    fun updateLoginState(loggedIn: Boolean, redirectToMain: Boolean) {
        // The outcomes are: (false, anything) shows the failure; (true, true) finishes with the
        // redirection; (true, false) calls nothing on the view.
        if (!loggedIn) {
            view?.showLoginFailure()
        } else if (redirectToMain) {
            view?.finishWithRedirection()
        }
    }
}
