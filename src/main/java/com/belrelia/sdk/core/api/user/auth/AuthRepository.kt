/*
 * Wraps each authentication API call in an AXSCall, and gets the API and the user, locale and
 * identity repositories through provider lambdas that are invoked on every use rather than stored.
 * Most sign-in, sign-up and reset methods pass their arguments straight through to the API.
 * sendMigrateEmail fills in missing arguments from the stored profile and access token, and
 * startAuthFlow combines three repositories into a new AuthFlow.
 */
package com.belrelia.sdk.core.api.user.auth

import com.belrelia.sdk.core.api.identity.IdentityRepository
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.entities.network.responses.FlashSeatsInfo
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

class AuthRepository(
    private val authApiProvider: () -> AuthApi,
    private val userRepositoryProvider: () -> UserRepository,
    private val localesRepositoryProvider: () -> LocalesRepository,
    private val identityRepositoryProvider: () -> IdentityRepository
) {
    /**
     * Forwards the whole FlashSeatsInfo list to the API in a single call.
     */
    fun getFlashAccounts(memberIds: List<FlashSeatsInfo>) = AXSCall {
        authApiProvider().getFlashAccounts(memberIds)
    }
    fun resetPassword(email: String) = AXSCall {
        authApiProvider().resetPassword(email)
    }

    fun sendMigrateEmail(email: String? = null, userToken: String? = null): AXSCall<Unit, AXSApiError> = AXSCall {
        // An explicit argument wins over stored data: if email is null and a profile e-mail
        // exists, the profile e-mail is sent, and userToken overrides the stored access token the
        // same way.
        val userEmail = email ?: userRepositoryProvider().profile?.email
        val authorization = userToken ?: userRepositoryProvider().accessToken?.accessToken

        // Without an e-mail or a token the request fails as unauthorized
        when {
            // This branch builds an AXSRequest from null, an AXSAuthorizationApiError with its
            // unauthorized flag set, and 0, so the API is not called.
            authorization == null || userEmail == null -> AXSRequest(
                null,
                AXSAuthorizationApiError().with {
                    unauthorized = true
                },
                0
            )
            else -> authApiProvider().sendMigrateEmail(
                userEmail,
                authorization
            )
        }
    }

    fun signIn(
        email: String,
        password: String
    ) = AXSCall {
        authApiProvider().signIn(
            email,
            password
        )
    }

    fun signInWithBlizzard(
        blizzardAccessToken: String,
        redirectUrl: String,
    ) = AXSCall {
        authApiProvider().signInWithBlizzard(
            blizzardAccessToken,
            redirectUrl
        )
    }

    fun signInWithFacebook(
        facebookUserId: String,
        facebookAccessToken: String
    ) = AXSCall {
        authApiProvider().signInWithFacebook(
            facebookUserId,
            facebookAccessToken
        )
    }

    /**
     * The Apple authorization code is passed to the API as appleCode, together with the redirect
     * URL.
     */
    fun signInWithApple(
        code: String,
        redirectUrl: String
    ) = AXSCall {
        authApiProvider().signInWithApple(
            appleCode = code,
            redirectUrl = redirectUrl
        )
    }

    /**
     * Marketing consent is sent as containsAdditionalEmailContent, and the privacy and terms URLs
     * come from the accepted legal data; location may be null and is forwarded unchanged.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: LocalesRepository.LegalData,
        location: Location?
    ) = AXSCall {
        when {
            else -> authApiProvider().signUp(
                firstName = firstName,
                lastName = lastName,
                email = email,
                password = password,
                containsAdditionalEmailContent = isMarketingConsentAccepted,
                acceptedPrivacyUrl = acceptedLegalData.privacyUrl,
                acceptedTermsUrl = acceptedLegalData.termsUrl,
                location = location
            )
        }
    }

    /**
     * Each call builds a new AuthFlow and invokes each of the three providers once to get its
     * repositories.
     */
    fun startAuthFlow() = AuthFlow(
        userRepository = userRepositoryProvider(),
        localesRepository = localesRepositoryProvider(),
        identityRepository = identityRepositoryProvider()
    )
}
