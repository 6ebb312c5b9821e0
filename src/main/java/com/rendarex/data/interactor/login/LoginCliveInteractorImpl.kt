/*
 * Handles login, registration, profile lookup and profile update against the V3 API, plus
 * third-party registration through AlriZaApiService. Login sends the credential request and an
 * OAuthManager token request together. Only when both succeed does it store the returned profile
 * and the login type in Preferences. The V3 service is field-injected in init, so it is set before
 * any method runs, while the other dependencies arrive through the constructor.
 */
package com.rendarex.data.interactor.login

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.body.LoginBody
import com.rendarex.data.client.model.v2.body.RegisterBody
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class LoginCliveInteractorImpl(
    private val alriZaApiService: AlriZaApiService,
    private val preferences: Preferences
) : LoginCliveInteractor {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    private val oAuthManager: OAuthManager = OAuthManager()

    /**
     * Only rendaRexApiServiceV3 is injected. The constructor arguments are already set when this
     * runs.
     */
    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Wraps the credentials in a LoginBody. The profile this returns is the one that login keeps.
     */
    private fun loginUser(userName: String, password: String)
            : Single<UserProfile> = rendaRexApiServiceV3.loginUser(LoginBody(userName, password))

    override fun getUserById(id: String): Single<UserProfile> =
        rendaRexApiServiceV3.getUserById(id)

    /**
     * Single.zip subscribes to both requests and waits for both. The BiFunction drops the token,
     * and if either request fails the zip errors and neither preference write happens. The writes
     * then run in order: the profile first, then the login type "concert_live".
     */
    override fun login(username: String, password: String): Single<UserProfile> =
        Single.zip(
            loginUser(username, password),
            oAuthManager.requestToken(username, password),
            BiFunction<UserProfile, OAuthToken, UserProfile> { userProfile, _ -> userProfile })
            .doOnSuccess { preferences.saveUserProfile(it) }
            .doOnSuccess{preferences.saveLatestLoginType("concert_live")}

    override fun registerThirdParty(
        fullName: String,
        email: String,
        gender: String
    ): Single<com.rendarex.data.model.UserProfile>  {
        // The literal 1 is passed as given. The returned list is flattened and only its first
        // profile is kept. An empty list makes firstOrError emit NoSuchElementException, and then
        // no login type is saved. Unlike login, this method does not store the profile.
        return alriZaApiService.userThirdPartyRegistrationAlriZa(1, fullName, email, gender)
            .flatMapPublisher { userProfiles -> Flowable.fromIterable(userProfiles) }
            .firstOrError()
            .doOnSuccess{preferences.saveLatestLoginType("concert_live")}
    }

    /**
     * RegisterBody takes the parameters positionally in the same order, and dataOfBirth may be
     * null. This method writes nothing to Preferences.
     */
    override fun registerV3(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        gender: String,
        dataOfBirth: String?,
        phone: String,
        marketingOpt: Boolean,
        eulaAccept: Boolean
    ): Single<StandardResponse> =
        rendaRexApiServiceV3.registerUser(
            RegisterBody(
                email,
                password,
                firstName,
                lastName,
                gender,
                dataOfBirth,
                phone,
                marketingOpt,
                eulaAccept
            )
        )

    /**
     * The given profile is sent for that id, but the profile stored in Preferences is not
     * refreshed.
     */
    override fun updateUser(id: String, profile: UserProfile): Single<StandardResponse> =
        rendaRexApiServiceV3.updateUserById(id, profile)

}
