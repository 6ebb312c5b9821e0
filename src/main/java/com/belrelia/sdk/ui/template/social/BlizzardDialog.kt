/*
 * Builds a Battle.net authorization-code login for an OAuthDialog and turns the redirect into a
 * Data result. The initial URL opens a login page whose ref parameter carries the authorize URL. A
 * random state value is created once per dialog and sent in that URL, and the redirect's code is
 * accepted only when its state matches. Client id and redirect URL are read lazily from SocialData
 * for the configured environment, so context must be non-null on first use.
 */
package com.belrelia.sdk.ui.template.social

import android.net.Uri
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.data.SocialData
import java.net.URLDecoder
import java.security.SecureRandom
import kotlinx.coroutines.coroutineScope

class BlizzardDialog : OAuthDialog<BlizzardDialog.Data>() {

    private val data by lazy { SocialData.getBlizzard(context!!, AXSSDK.config.environment) }

    /**
     * Sixteen random bytes become 32 lowercase hex characters, and the lazy delegate keeps the
     * authorize URL and the redirect check using the same value.
     */
    private val state by lazy {
        ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }

    private fun getRefUrl(clientId: String, redirectUrl: String) =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("us.battle.net/oauth/authorize")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("scope", "account.full")
            .appendQueryParameter("state", state)
            .appendQueryParameter("redirect_uri", redirectUrl)
            .appendQueryParameter("app", "oauth")
            .build().toString()

    override fun getInitialUrl(): String =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("us.battle.net/login/en/")
            .appendQueryParameter("ref", URLDecoder.decode(getRefUrl(data.clientId, redirectUrl), "UTF-8"))
            .build().toString()

    override fun getRedirectUrl(): String = data.redirectUrl

    override suspend fun proceedRedirectUrl(uri: Uri) = coroutineScope {
        // A missing code or a state mismatch gives null here.
        val code = uri.getQueryParameter("code")?.takeIf { uri.getQueryParameter("state") == state }
        val error = if (code == null) uri.getQueryParameter("error_description") else null
        // Empty strings mark an absent code or error, so a Data is always returned; a state
        // mismatch with no error_description gives Data("", redirectUrl, "").
        Data(code ?: "", redirectUrl, error ?: "")
    }

    data class Data(
        val token: String,
        val redirectUrl: String,
        val error: String
    )
}
