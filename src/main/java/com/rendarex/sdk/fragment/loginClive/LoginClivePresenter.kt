/*
 * Holds which form is active and runs the Clive requests on the io scheduler, reporting to the
 * attached LoginCliveView on the main thread. attachView must come first. release clears pending
 * requests and detaches the view, after which no callback reaches it.
 */
package com.rendarex.sdk.fragment.loginClive

import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.login.LoginCliveInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Signs in with email and password (the profile and the OAuth token, through LoginCliveInteractor),
 * or registers first and then signs in with the same details.
 */
class LoginClivePresenter(private val interactor: LoginCliveInteractor) {
    private var view: LoginCliveView? = null
    private val disposables = CompositeDisposable()
    /**
     * The view reads this to choose the action; only toggleState changes it, and it also redraws
     * the form.
     */
    var state = LoginCliveView.ScreenState.LOGIN
        private set

    fun attachView(view: LoginCliveView) {
        this.view = view
        view.showLoginForm()
    }

    fun toggleState() {
        state = if (state == LoginCliveView.ScreenState.LOGIN) LoginCliveView.ScreenState.REGISTER else LoginCliveView.ScreenState.LOGIN
        if (state == LoginCliveView.ScreenState.LOGIN) view?.showLoginForm() else view?.showRegisterForm()
    }

    fun login(email: String, password: String, onDone: () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            // MISSING_FIELDS is a key for the view to turn into its own text, not text to show.
            view?.showMessage(MISSING_FIELDS)
            return
        }
        view?.setLoading(true)
        disposables.add(interactor.login(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.setLoading(false)
                onDone()
            }, {
                view?.setLoading(false)
                view?.showMessage(it.getBackendErrorMessage())
            }))
    }

    fun register(firstName: String, lastName: String, email: String, password: String, marketing: Boolean, onDone: () -> Unit) {
        if (firstName.isBlank() || lastName.isBlank()) {
            view?.showMessage(MISSING_FIELDS)
            return
        }
        view?.setLoading(true)
        // A successful registration leads straight into login with the same email and password, so
        // onDone runs only once both succeed. The loading state stays on between the two requests.
        disposables.add(interactor.registerV3(email, password, firstName, lastName, "", null, "", marketing, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ login(email, password, onDone) }, {
                view?.setLoading(false)
                view?.showMessage(it.getBackendErrorMessage())
            }))
    }

    fun release() {
        disposables.clear()
        view = null
    }

    companion object {
        const val MISSING_FIELDS = "missing_fields"
    }
}
