package com.belrelia.sdk.core.api.user.auth

import com.belrelia.sdk.core.location.models.Location

/** Email and password sign-in, as the sign-in service reads it. */
internal data class SignInPayload(
    val email: String,
    val password: String,
    val axsClientId: Int,
    val type: String,
    val client_id: String,
    val client_secret: String
)

/** Apple sign-in with the code Apple returned. */
internal data class AppleSignInPayload(
    val social_token: String,
    val redirect_uri: String,
    val client_id: String,
    val client_secret: String,
    val axsClientId: Int = 1,
    val autoCreateFlashAccount: Boolean = true,
    val type: String = "apple"
)

/** Sign-up of a new account, with the legal documents the user accepted. */
internal data class MigrateSignUpPayload(
    val email: String,
    val password: String,
    val axsClientId: Int,
    val type: String,
    val client_id: String,
    val client_secret: String,
    val firstName: String,
    val lastName: String,
    val acceptedPrivacyUrl: String,
    val acceptedTermsUrl: String,
    val containsAdditionalEmailContent: Boolean,
    val location: Location?
)
