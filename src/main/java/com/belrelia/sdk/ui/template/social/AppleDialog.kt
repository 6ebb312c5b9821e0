/*
 * Runs the Apple sign-in web flow inside the OAuth dialog. It builds the authorize URL, names the
 * redirect the dialog waits for, and turns that redirect into a Data result. The client id and
 * both redirect URLs come from SocialData for the configured environment and are read lazily on
 * first use.
 */
package com.belrelia.sdk.ui.template.social

import android.net.Uri

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.utils.ext.toJson
import com.belrelia.sdk.ui.data.SocialData

import kotlinx.coroutines.coroutineScope

internal class AppleDialog : OAuthDialog<AppleDialog.Data>() {

    data class Data(
        val token: String,
        val redirectUrl: String,
        val error: String
    )

    /**
     * Sent as JSON in the state parameter, so the round trip carries the provider tag and the
     * redirect to return to.
     */
    private data class State(
        val sti: String = "apple",
        val redirect: String
    )

    private val data by lazy {
        /**
         * This needs the dialog's context, so it can be read only while the dialog is attached.
         */
        SocialData.getApple(context!!, AXSSDK.config.environment)
    }

    override fun getInitialUrl(): String {
        return Uri.Builder()
            .scheme("https")
            .encodedAuthority("appleid.apple.com/auth/authorize")
            .appendQueryParameter("response_type", "code id_token")
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("client_id", data.clientId)
            .appendQueryParameter("scope", "name email")
            .appendQueryParameter("redirect_uri", data.appleRedirectUrl)
            .appendQueryParameter("state", State(redirect = data.axsRedirectUrl).toJson())
            .build()
            .toString()
    }

    override fun getRedirectUrl(): String = data.axsRedirectUrl

    override suspend fun proceedRedirectUrl(uri: Uri): Data = coroutineScope {
        val code = uri.getQueryParameter("code")
        // The error description is only read when no code was returned
        val error = if (code == null) uri.getQueryParameter("error_description") else null
        // A missing code or error becomes an empty string; for example, a redirect with only
        // error_description gives the token "" and that description as the error.
        Data(
            token = code ?: "",
            redirectUrl = data.appleRedirectUrl,
            error = error ?: ""
        )
    }

}
