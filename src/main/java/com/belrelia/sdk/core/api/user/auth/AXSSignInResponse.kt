package com.belrelia.sdk.core.api.user.auth

import com.google.gson.annotations.SerializedName

/**
 * The sign-in service's answer: the user's tokens, email, migration status and, where the user
 * answered it, the marketing consent.
 */
data class AXSSignInResponse(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("migrationStatus") val migrationStatus: AXSMigrationStatus? = null,
    @SerializedName("consent") val consent: Boolean? = null
)
