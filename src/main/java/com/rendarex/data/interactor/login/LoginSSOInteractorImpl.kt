/*
 * Drives single sign-on. It fetches the login URL and token for a named provider, then exchanges
 * an authorization code for an OAuth token through OAuthManager and loads the user's profile. The
 * V3 service is field-injected in init before any call, and preferences come from the constructor.
 * After a successful SSO login, the profile and the login type "sso" are saved, the same way the
 * credential flow saves them.
 */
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

    /**
     * The provider string is passed to the V3 API unchanged, and the URL response comes back as
     * is.
     */
    override fun getSSOV2Url(provider: String): Single<SsoV2Url> = rendaRexApiServiceV3.getSSOLoginUrl(provider)

    override fun getSSOaxsToken(provider: String): Single<SsoAxsTokenResponse> = rendaRexApiServiceV3.getSSOaxsToken(provider)

    /**
     * The SSO token exchange runs first and the profile fetch is ordered after it. The token
     * value is discarded. A failure in either request skips both preference writes.
     */
    override fun loginWithSSO(authCode: String): Single<UserProfile> =
        oAuthManager.requestSSOToken(authCode, "/")
            .flatMap { _: OAuthToken -> rendaRexApiServiceV3.getUserProfile() }
            .doOnSuccess { preferences.saveUserProfile(it) }
            .doOnSuccess{preferences.saveLatestLoginType("sso")}

    /**
     * Works the same way as the credential interactor's updateUser, and Preferences is not touched
     * here either.
     */
    override fun updateUser(id: String, profile: UserProfile): Single<StandardResponse> =
        rendaRexApiServiceV3.updateUserById(id, profile)
}
