package com.rendarex.data.interactor.login

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.SsoAxsTokenResponse
import com.rendarex.data.client.model.v2.response.SsoV2Url
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class LoginSSOInteractorImpl(
    private val preferences: Preferences
) : LoginSSOInteractor {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    private val oAuthManager: OAuthManager = OAuthManager()

    init {
        RendaRexData.component.inject(this)
    }

    override fun getSSOV2Url(provider: String): Single<SsoV2Url> = rendaRexApiServiceV3.getSSOLoginUrl(provider)

    override fun getSSOaxsToken(provider: String): Single<SsoAxsTokenResponse> = rendaRexApiServiceV3.getSSOaxsToken(provider)

    /**
     * The SSO token exchange and profile fetch run concurrently via zip. The profile request is
     * not ordered after the token exchange. The token value is discarded. A failure in either
     * source skips both preference writes.
     */
    override fun loginWithSSO(authCode: String): Single<UserProfile> =
        Single.zip(
            oAuthManager.requestSSOToken(authCode, "/"),
            rendaRexApiServiceV3.getUserProfile(),
            BiFunction<OAuthToken, UserProfile, UserProfile> { _, userProfile -> userProfile })
            .doOnSuccess { preferences.saveUserProfile(it) }
            .doOnSuccess{preferences.saveLatestLoginType("sso")}

    override fun updateUser(id: String, profile: UserProfile): Single<StandardResponse> =
        rendaRexApiServiceV3.updateUserById(id, profile)
}
