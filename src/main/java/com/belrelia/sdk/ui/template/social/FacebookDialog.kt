/*
 * Runs a Facebook login that returns the access token in the redirect fragment, then makes a Graph
 * API call to fetch the user's id. The initial URL requests the token and the scopes, and
 * proceedRedirectUrl reads the token back from the redirect. A Data result needs both the token
 * and the id; if either is missing, the result is null. Client id and redirect URL come lazily
 * from SocialData, so context must be non-null when they are first read.
 */
package com.belrelia.sdk.ui.template.social

import android.net.Uri
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.data.SocialData
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class FacebookDialog : OAuthDialog<FacebookDialog.Data?>() {

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val FB_GRAPH_API_VERSION = "v4.0"
    }

    private val data by lazy { SocialData.getFB(context!!, AXSSDK.config.environment) }

    private fun getProfileUrl(token: String) =
        "https://graph.facebook.com/$FB_GRAPH_API_VERSION/me?access_token=$token&fields=id"

    /**
     * Opens an HTTPS connection, reads the whole response body and returns its "id" field. Any
     * exception, such as a network error, a failed response stream or JSON without "id", gives
     * null.
     */
    private fun getUserId(token: String) = try {
        val connection = URL(getProfileUrl(token)).openConnection() as HttpsURLConnection
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        JSONObject(response).getString("id")
    } catch (e: Exception) {
        null
    }

    override fun getInitialUrl(): String =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("www.facebook.com/$FB_GRAPH_API_VERSION/dialog/oauth")
            .appendQueryParameter("scope", "public_profile,email,user_location,user_likes,user_events")
            .appendQueryParameter("response_type", "token granted_scopes")
            .appendQueryParameter("auth_type", "rerequest")
            .appendQueryParameter("client_id", data.clientId)
            .appendQueryParameter("redirect_uri", redirectUrl)
            .build().toString()

    override fun getRedirectUrl(): String = data.redirectUrl

    override suspend fun proceedRedirectUrl(uri: Uri) = coroutineScope {
        // Moving the fragment into a query string lets Uri parse it: fragment
        // "access_token=abc&expires_in=3600" becomes redirectUrl?access_token=abc&expires_in=3600.
        val redirectUri = "$redirectUrl?${uri.fragment}" // FB places access_token after hash sign
        val token = Uri.parse(redirectUri).getQueryParameter("access_token")

        // Returns from coroutineScope with Data only when both the token and the looked-up id are
        // non-null.
        token?.let { t -> getUserId(t)?.run { return@coroutineScope Data(t, this) } }
        // This is reached when the token is absent or the id lookup failed.
        null
    }

    data class Data(
        val token: String,
        val userId: String
    )
}
