/*
 * Gets, refreshes and stores OAuth tokens. Each request method asks the authentication interactor
 * for a token and, on success, saves it to preferences and starts a background device sync.
 * getRefreshedToken reads the stored token. Without a refresh token it clears the user session and
 * requests a fresh token. Otherwise it exchanges the refresh token, and on any failure it clears
 * the session and emits OnRefreshTokenException. The constructor injects context and preferences,
 * so both are set before any method can run.
 */
package com.rendarex.data.util

import android.content.Context
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.database.DatabaseHelper
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.device.DeviceInteractorImpl
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractor
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import javax.inject.Inject
import timber.log.Timber

class OAuthManager {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: Preferences

    init {
        // This must run in init so the lateinit fields are filled before logoutUser or any token
        // call reads them.
        RendaRexData.getComponent().inject(this)
    }

    private val authenticationInteractor: AuthenticationInteractor = AuthenticationInteractorImpl()

    /**
     * Wipes the session: the stored token, the user preferences and the local basket items, then
     * closes the database helper it opened.
     */
    private fun logoutUser() {
        preferences.deleteOAuthToken()
        preferences.clearUserPreferences()
        val dbHelper = DatabaseHelper(context)
        dbHelper.clearBasketItem()
        dbHelper.close()
    }

    private fun requestAccessToken(): Single<OAuthToken> {
        return authenticationInteractor.getToken()
            .doOnSuccess { oAuthToken -> saveTokenAndRegisterDevice(oAuthToken) }
    }

    private fun saveTokenAndRegisterDevice(oauthToken: OAuthToken?) {
        if (oauthToken != null) {
            preferences.saveOAuthToken(oauthToken)
        }
        // The sync runs even when the token is null. It runs on an io thread and its result is
        // only logged, so a sync failure never reaches the token Single.
        DeviceInteractorImpl().sync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<StandardResponse>() {
                override fun onComplete() {}
                override fun onError(t: Throwable) {
                    Timber.e(t)
                }

                override fun onNext(standardResponse: StandardResponse) {
                    Timber.d(standardResponse.message)
                }
            })
    }

    fun getRefreshedToken(): Single<OAuthToken> {
        val storedToken = preferences.oAuthToken
        // A missing token, or one without a refresh token, cannot be refreshed, so the session is
        // cleared and a new token is requested instead.
        if (storedToken == null || !storedToken.hasRefreshToken()) {
            logoutUser()
            return requestAccessToken()
        }

        val refreshToken = storedToken.refreshToken
        return authenticationInteractor.refreshToken(refreshToken)
            .doOnSuccess { oAuthToken ->
                preferences.deleteOAuthToken()
                // The old token is deleted before the new one is saved.
                saveTokenAndRegisterDevice(oAuthToken)
            }
            .onErrorResumeNext {
                // Every refresh error, whatever its cause, ends the session and is replaced by
                // OnRefreshTokenException.
                logoutUser()
                //Signal to the caller that the refresh token is invalid
                Single.error<OAuthToken>(OnRefreshTokenException())
            }
    }

    /**
     * The four sign-in methods below share one pattern: on success the token is saved and a device
     * sync starts, and errors pass through unchanged.
     */
    fun requestSSOToken(
        code: String, redirectUri: String
    ) = authenticationInteractor.getSSOAuthToken(code, redirectUri)
        .doOnSuccess { oAuthToken -> saveTokenAndRegisterDevice(oAuthToken) }

    fun requestToken(
        username: String, password: String
    ) = authenticationInteractor.getAuthToken(username, password)
        .doOnSuccess { oAuthToken -> saveTokenAndRegisterDevice(oAuthToken) }

    fun requestTokenFacebookSignIn(
        accessToken: String
    ) = authenticationInteractor.getTokenFacebook(accessToken)
        .doOnSuccess { oAuthToken -> saveTokenAndRegisterDevice(oAuthToken) }

    fun requestTokenGoogleSignIn(
        googleUid: String
    ) = authenticationInteractor.getTokenGoogleSignIn(googleUid)
        .doOnSuccess { oAuthToken -> saveTokenAndRegisterDevice(oAuthToken) }
}
