/*
 * Writes the tokens as a Base64 JSON cookie for the SDK's domain after sign-in, and expires that
 * cookie on clear. When the WebView cookie store cannot be obtained, both calls do nothing.
 */
package com.belrelia.sdk.core.api.user

import android.util.Base64
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.models.TokenCookie
import com.belrelia.sdk.core.models.UserPreference

/**
 * Keeps the signed-in user's tokens in the cookie that the SDK's web pages read.
 */
class CookieManager {
    /**
     * getInstance can throw when the device has no usable WebView, so the store is fetched anew on
     * each use and a null skips the write.
     */
    private val cookies: android.webkit.CookieManager? get() =
        try { android.webkit.CookieManager.getInstance() } catch (e: Exception) { null }

    fun saveTokenToCookie(token: AccessToken, profile: UserPreference) {
        val cookie = TokenCookie().apply {
            axsClientID = 1
            type = "axsid"
            email = profile.email ?: ""
            name.firstName = profile.firstName ?: ""
            name.lastName = profile.lastName ?: ""
            oauth.accessToken = token.accessToken
            oauth.refreshToken = token.refreshToken
        }
        // NO_WRAP keeps the Base64 text on one line, since a cookie value cannot hold line breaks.
        val value = Base64.encodeToString(cookie.toJson().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        cookies?.setCookie(DOMAIN, "$COOKIE_USER_KEY=$value; Domain=$DOMAIN; Path=/")
    }

    fun clear() {
        cookies?.setCookie(DOMAIN, "$COOKIE_USER_KEY=; Domain=$DOMAIN; Path=/; Max-Age=0")
    }

    companion object {
        private const val COOKIE_USER_KEY = "axsid_user"
        private const val DOMAIN = ".tickets.example"
    }
}
