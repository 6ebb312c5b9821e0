package com.belrelia.sdk.core.api.user.auth

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.entities.network.responses.FlashSeatsInfo
import com.belrelia.sdk.core.entities.network.responses.FlashSeatsPreferencesResponse
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSRequest.Method.POST
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

/**
 * Provides access to all user-authentication related network queries.
 */
class AuthApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    /**
     * Adds the access token, client id and client secret as query parameters, and returns the same
     * request so calls can be chained after addRequiredParameters.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addOAuthParameters(): AXSRequest<Data, Error> {
        addOAuthToken()
        with(query) {
            put(QUERY_CLIENT_ID, apiDelegate.clientId)
            put(QUERY_CLIENT_SECRET, apiDelegate.clientSecret)
        }
        return this
    }

    /**
     * Reads the token from the delegate each time a request is built, so a request built before
     * the token changes keeps the older value.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addOAuthToken(): AXSRequest<Data, Error> {
        query[QUERY_ACCESS_TOKEN] = apiDelegate.oAuthToken
        return this
    }

    /**
     * Get user flash seats preferences
     *
     * @param memberIds A list of flash seats users IDs
     * @return A login request
     */
    fun getFlashAccounts(memberIds: List<FlashSeatsInfo>): AXSRequest<FlashSeatsPreferencesResponse, AXSAuthorizationApiError> {
        // Member ids grouped by region, falling back to the delegate's region
        val idsMap = HashMap(memberIds.groupBy { it.regionId ?: apiDelegate.regionId }.mapValues { map -> map.value.map { it.memberId } })

        // The payload carries the region-to-ids map; members whose regionId is null go under the
        // delegate's region, so an empty input list sends an empty map.
        val payload = GetFsPrefsPayload(idsMap)

        // Only the access token is added here, not the client id and secret that the sign-in
        // requests add through addOAuthParameters.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_GET_FS_PREFS),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<FlashSeatsPreferencesResponse>(
                    JsonReader(InputStreamReader(it)),
                    FlashSeatsPreferencesResponse::class.java
                )
            },
            errorReader = { error, code -> AXSAuthorizationApiError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthToken()
    }

    /**
     * Send request to send an email with a password reset link to the specified address
     *
     * @param email Destination email address
     * @return A password reset request. Call `success` to continue
     */
    fun resetPassword(email: String): AXSRequest<Unit, AXSApiError> =
        AXSRequest(
            buildUrl(ApiType.Web, ENDPOINT_RESET_PASSWORD),
            POST,
            query = hashMapOf(QUERY_ACCESS_TOKEN to apiDelegate.forgetPasswordToken),
            body = toJson(ForgetPasswordPayload(email)),
            // The response body is ignored
            dataReader = {},
            errorReader = AXSRequest.defaultErrorReader
        )
            .addRequiredParameters()

    /**
     * Sends migrate account fs request
     *
     * @param email Destination email address
     * @param userToken The request token
     */
    fun sendMigrateEmail(email: String, userToken: String): AXSRequest<Unit, AXSApiError> = AXSRequest(
        buildUrl(ApiType.Login, ENDPOINT_SEND_FS_MIGRATION_EMAIL),
        POST,
        query = hashMapOf(QUERY_ACCESS_TOKEN to userToken),
        body = toJson(hashMapOf(PARAM_FLASH_EMAIL to email)),
        // The response body is ignored
        dataReader = {},
        errorReader = AXSRequest.defaultErrorReader
    )
        .addRequiredParameters()

    /**
     * Sign in to an existing AXS account with email and password.
     *
     * @param email User's email
     * @param password User's password
     *
     * @return A login request. Call success() or failure() to handle the result.
     */
    fun signIn(email: String, password: String): AXSRequest<AXSSignInResponse, AXSSignInError> {
        // AXS_CLIENT_ID and AXS are sent in the body next to the delegate's client id and secret,
        // which are also sent again as query parameters by addOAuthParameters.
        val payload = SignInPayload(
            email,
            password,
            AXS_CLIENT_ID,
            AXS,
            apiDelegate.clientId,
            apiDelegate.clientSecret
        )

        // Every sign-in variant posts to the same endpoint; only the payload type tells the server
        // which kind of credential is being used.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_SIGN_IN),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<AXSSignInResponse>(
                    JsonReader(InputStreamReader(it)),
                    AXSSignInResponse::class.java
                )
            },
            errorReader = { error, code -> AXSSignInError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthParameters()
    }

    /**
     * Sign in to an AXS account with an Apple authorization code.
     *
     * @param appleCode The code returned by Apple
     * @param redirectUrl The redirect url used for the Apple authorization
     *
     * @return A login request. Call success() or failure() to handle the result.
     */
    fun signInWithApple(appleCode: String, redirectUrl: String): AXSRequest<AXSSignInResponse, AXSSignInError> {
        // The Apple code and redirect url go in the body and are not checked here; an empty string
        // is sent as it is.
        val payload = AppleSignInPayload(
            appleCode,
            redirectUrl,
            apiDelegate.clientId,
            apiDelegate.clientSecret
        )

        // Same endpoint, response parsing and error parsing as the email sign-in, so a change to
        // one sign-in path usually needs the same change in the others.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_SIGN_IN),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<AXSSignInResponse>(
                    JsonReader(InputStreamReader(it)),
                    AXSSignInResponse::class.java
                )
            },
            errorReader = { error, code -> AXSSignInError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthParameters()
    }

    /**
     * Sign in to an AXS account with a Blizzard access token.
     *
     * @param accessToken The token returned by Blizzard
     * @param redirectUrl The redirect url used for the Blizzard authorization
     *
     * @return A login request. Call success() or failure() to handle the result.
     */
    fun signInWithBlizzard(accessToken: String, redirectUrl: String): AXSRequest<AXSSignInResponse, AXSSignInError> {
        // The Blizzard access token goes in the body with the redirect url; the OAuth token added
        // below goes in the query.
        val payload = BlizzardSignInPayload(
            accessToken,
            redirectUrl,
            apiDelegate.clientId,
            apiDelegate.clientSecret
        )

        // Parsing and error handling match the other sign-in requests, so callers handle every
        // sign-in result the same way.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_SIGN_IN),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<AXSSignInResponse>(
                    JsonReader(InputStreamReader(it)),
                    AXSSignInResponse::class.java
                )
            },
            errorReader = { error, code -> AXSSignInError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthParameters()
    }

    /**
     * Sign in to an AXS account with a Facebook account.
     *
     * @param facebookUserId The Facebook user id
     * @param accessToken The token returned by Facebook
     *
     * @return A login request. Call success() or failure() to handle the result.
     */
    fun signInWithFacebook(facebookUserId: String, accessToken: String): AXSRequest<AXSSignInResponse, AXSSignInError> {
        // The Facebook user id comes before the access token, in the order this payload's
        // constructor takes them.
        val payload = FacebookSignInPayload(
            facebookUserId,
            accessToken,
            apiDelegate.clientId,
            apiDelegate.clientSecret
        )

        // The response body is parsed with gson into AXSSignInResponse, and a failure body is
        // parsed into AXSSignInError with its status code.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_SIGN_IN),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<AXSSignInResponse>(
                    JsonReader(InputStreamReader(it)),
                    AXSSignInResponse::class.java
                )
            },
            errorReader = { error, code -> AXSSignInError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthParameters()
    }

    /**
     * Sign up to create a new AXS account with email and password.
     *
     * @param firstName User's first name
     * @param lastName User's last name
     * @param email User's email address
     * @param password User's password
     * @param containsAdditionalEmailContent True if the user should get the additional email content
     * @param acceptedPrivacyUrl Url of entity's privacy policy that the user accepted
     * @param acceptedTermsUrl Url of the entity's terms and conditions that the user accepted
     * @param location User's location, if known
     *
     * @return A login request. Call success() or failure() to handle the result.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        containsAdditionalEmailContent: Boolean,
        acceptedPrivacyUrl: String,
        acceptedTermsUrl: String,
        location: Location?
    ): AXSRequest<AXSSignInResponse, AXSSignInError> {
        // Argument order must match MigrateSignUpPayload's constructor; swapping two String
        // arguments, such as the privacy and terms urls, still compiles but sends the wrong
        // values. A null location is passed on unchanged.
        val payload = MigrateSignUpPayload(
            email,
            password,
            AXS_CLIENT_ID,
            AXS,
            apiDelegate.clientId,
            apiDelegate.clientSecret,
            firstName,
            lastName,
            acceptedPrivacyUrl,
            acceptedTermsUrl,
            containsAdditionalEmailContent,
            location
        )

        // Sign-up posts to its own endpoint but returns the same response type as sign-in, so a
        // new account comes back in the same form as a login.
        return AXSRequest(
            buildUrl(ApiType.Login, ENDPOINT_SIGN_UP),
            POST,
            body = toJson(payload),
            dataReader = {
                gson.fromJson<AXSSignInResponse>(
                    JsonReader(InputStreamReader(it)),
                    AXSSignInResponse::class.java
                )
            },
            errorReader = { error, code -> AXSSignInError().also { it.parse(error, code) } }
        )
            .addRequiredParameters()
            .addOAuthParameters()
    }

    /**
     * QUERY_ACCESS_TOKEN and QUERY_CLIENT_ID are not declared here and come from the enclosing
     * scope; only QUERY_CLIENT_SECRET is local.
     */
    companion object {
        private const val AXS = "axs"
        /**
         * Sent as a number, not a string, in the sign-in and sign-up payloads.
         */
        private const val AXS_CLIENT_ID = 1
        private const val PARAM_FLASH_EMAIL = "flash_email"
        private const val QUERY_CLIENT_SECRET = "client_secret"
        private const val ENDPOINT_SIGN_IN = "flash/migrate/authenticate"
        private const val ENDPOINT_SEND_FS_MIGRATION_EMAIL = "flash/migrate/verify"
        private const val ENDPOINT_GET_FS_PREFS = "flash/users/member"
        private const val ENDPOINT_SIGN_UP = "flash/migrate/create"
        private const val ENDPOINT_RESET_PASSWORD = "forgetpassword"
    }
}
