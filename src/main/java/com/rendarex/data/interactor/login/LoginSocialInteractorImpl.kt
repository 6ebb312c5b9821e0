package com.rendarex.data.interactor.login

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager

import io.reactivex.Single

import javax.inject.Inject

/**
 * Both logins emit the fetched profile and store it, along with the login type, only when the
 * token request and the profile request both succeed.
 */
class LoginSocialInteractorImpl(
        private val alriZaApiService: AlriZaApiService,
        private val preferences: Preferences
) : LoginSocialInteractor {

    @Inject lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3
    private val oAuthManager: OAuthManager = OAuthManager()

    init {
        // Fills rendaRexApiServiceV3 during construction, so it is set before any login method
        // can read it.
        RendaRexData.component.inject(this)
    }

    override fun loginWithFacebook(accessToken: String): Single<UserProfile> {
        // The profile call is subscribed only after the token call succeeds; the token value
        // itself is dropped.
        return oAuthManager.requestTokenFacebookSignIn(accessToken)
                .flatMap { rendaRexApiServiceV3.getUserProfile() }
                .doOnSuccess { preferences.saveUserProfile(it) }
                .doOnSuccess { preferences.saveLatestLoginType("facebook") }
    }

    override fun loginWithGoogle(googleUiD: String): Single<UserProfile> {
        return oAuthManager.requestTokenGoogleSignIn(googleUiD)
                .flatMap { rendaRexApiServiceV3.getUserProfile() }
                .doOnSuccess { preferences.saveUserProfile(it) }
                .doOnSuccess { preferences.saveLatestLoginType("google") }
    }
}
