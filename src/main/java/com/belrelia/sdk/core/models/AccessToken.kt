/*
 * Holds an access and refresh token pair, read by Gson, and works out an absolute expiry once,
 * when the object is built. The companion reads and writes the shared current token through the
 * SDK cache. It can refresh that token by a blocking AXSCall or by a callback, and both store the
 * new token in the cache on success. saveTokenToCookie turns the token and stored user details
 * into Base64 JSON inside a WebView cookie. updateFromCookie reads that same cookie back, takes on
 * a new token pair, then fetches user preferences and links the identity.
 */
package com.belrelia.sdk.core.models

import android.util.Base64
import android.webkit.CookieManager
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.Callback
import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.RefreshTokenApi
import com.belrelia.sdk.core.events.RequestListener
import com.belrelia.sdk.core.http.exceptions.NetworkException
import com.belrelia.sdk.core.managers.ResourceManager
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSCallback
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.net.HttpCookie
import java.util.Date

/**
 * Encapsulates some basic authentication information.
 * JSON object that has the following shape:
 * access_token: string (The token for subsequent calls)
 * expires_in: int (Seconds in which the access_token will expire; default 14400 seconds)
 * scope: string (The scope for which the token is valid)
 * token_type: string (The type of token; default "bearer")
 */
class AccessToken : BaseModel() {
    /**
     * Wall-clock milliseconds at construction; nothing in this class updates it afterwards.
     */
    var refreshedIn: Long = System.currentTimeMillis()

    var regionId : String? = null

    @SerializedName("scope")
    var scope: String? = "user"

    @SerializedName("token_type")
    var tokenType: String? = "bearer"

    @SerializedName("expires_in")
    val expiresIn: Number? = 4 * 60 * 60 // 4 hours

    /**
     * Absolute expiry in epoch seconds, set only in init and read only by shouldRefresh.
     */
    private var expireTimestamp: Number? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null

    @SerializedName("access_token")
    var accessToken: String? = null

    companion object {
        /**
         * Cookie name used both when writing the cookie and when scanning cookies for it.
         */
        private const val COOKIE_USER_KEY = "axsid_user"

        @JvmStatic
        var currentAccessToken: AccessToken?
            get() = AXSSDK.Modules.Managers.cache.accessToken
            set(token) {
                AXSSDK.Modules.Managers.cache.accessToken = token
            }

        @JvmStatic
        fun refreshAccessToken(): AXSCall<AccessToken, AXSApiError> {
            // The block runs only when the returned AXSCall is executed, and it runs the inner
            // refresh call in place through execute.
            return AXSCall {
                val accessToken = AXSSDK.Modules.Managers.cache.accessToken
                if (accessToken != null) {
                    val tokenResponse: AXSCall<AccessToken, AXSApiError> = AXSCall {
                        RefreshTokenApi(AXSSDK.apiDelegate).updateAccessToken(accessToken.refreshToken!!)
                    }
                    val response = tokenResponse.execute()

                    // On a failed refresh the error is passed on with code -1 and the cached token
                    // is left as it was.
                    if (response.data == null) {
                        AXSRequest(null, response.error, -1)
                    } else {
                        // The cache is updated before returning, so currentAccessToken already
                        // holds the new token when the caller gets the result.
                        AXSSDK.Modules.Managers.cache.accessToken = response.data
                        response.toRequest()
                    }
                } else {
                    // With no cached token it fails at once with an empty AXSApiError and code -1,
                    // and makes no request.
                    AXSRequest(null, AXSApiError(), -1)
                }
            }
        }

        @JvmStatic
        fun refreshAccessTokenAsync(listener: RequestListener<AccessToken>?) {
            val accessToken = AXSSDK.Modules.Managers.cache.accessToken
            if (accessToken == null) {
                // The listener gets a null exception when no token is cached.
                listener?.onFailure(null)
            } else {
                val tokenResponse = AXSCall {
                    RefreshTokenApi(AXSSDK.apiDelegate).updateAccessToken(accessToken.refreshToken!!)
                }

                tokenResponse.executeAsync(object : AXSCallback<AccessToken, AXSApiError> {
                    override fun onError(e: AXSApiError?, code: Int) {
                        // The error body is dropped; only the status code reaches the listener,
                        // wrapped in a NetworkException.
                        listener?.onFailure(NetworkException(code))
                    }

                    override fun onSuccess(t: AccessToken, code: Int) {
                        AXSSDK.Modules.Managers.cache.accessToken = t
                        listener?.onSuccess(t)
                    }
                })
            }
        }

        /**
         * Discards stored token.
         */
        @JvmStatic
        fun clearTokenAndLogout() {
            currentAccessToken = null
        }
    }

    init {
        // With the default 14400 seconds and a current time of 1,000,000 s, expireTimestamp
        // becomes 1,014,400.
        expireTimestamp = ((Date().time / 1000) + expiresIn!!.toLong())
    }

    fun saveTokenToCookie() {
        val cookie = TokenCookie()
        cookie.axsClientID = 1
        cookie.type = "axsid"
        val userPreference = UserPreference.getInstance()
        cookie.email = if(userPreference.email != null) userPreference.email else ""
        cookie.name.firstName = if(userPreference.firstName != null) userPreference.firstName else ""
        cookie.name.lastName = if(userPreference.lastName != null) userPreference.lastName else ""
        cookie.oauth.accessToken = this.accessToken
        cookie.oauth.refreshToken = this.refreshToken

        val cookieStr = cookie.toJson()
        // Stays empty if encoding throws, and the cookie is then written with an empty value.
        var encodedCookie = ""
        try {
            // NO_WRAP keeps the Base64 on one line so it can sit in a single cookie value.
            encodedCookie = Base64.encodeToString(cookieStr.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
        }catch (e: UnsupportedEncodingException) {}

        val httpCookie = HttpCookie(COOKIE_USER_KEY, encodedCookie)
        httpCookie.domain = ".tickets.example"
        httpCookie.path = "/"

        // The cookie string is built by hand in Set-Cookie form, because CookieManager.setCookie
        // takes a header string rather than an HttpCookie.
        val cookieStr2 = "${httpCookie.name}=${httpCookie.value}; Domain=${httpCookie.domain}; Path=${httpCookie.path}"

        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(httpCookie.domain, cookieStr2)
    }

    /**
     * True when the token expires in less than an hour or its expiry is unknown.
     */
    fun shouldRefresh(): Boolean? {
        // Epoch seconds, the same unit as expireTimestamp.
        val timestamp = Date().time / 1000
        if (expireTimestamp != null) {
            // With expiry at 1,014,400 and now at 1,011,000, 3,400 seconds remain, which is under
            // 3,600, so this returns true.
            return expireTimestamp!!.toLong() - timestamp < (60 * 60)
        }

        return true
    }

    fun updateFromCookie(url: String) {
        val cookieManager = CookieManager.getInstance()
        val cookie = cookieManager.getCookie(url)
        if (cookie != null) {
            // Pairs after the first keep a leading space, which the contains check tolerates.
            for (pair in cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (pair.contains(COOKIE_USER_KEY)) {
                    // Raw trailing "=" padding leaves empty pieces at the end, which dropLastWhile
                    // removes, so the value stays at index 1.
                    val pairSplit = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // A pair with no value after "=" is skipped.
                    val cookieVal = pairSplit.getOrNull(1) ?: continue
                    try {
                        // Drop URL-encoded Base64 padding before decoding
                        val decodedString = Base64.decode(cookieVal.replace("%3D", ""), Base64.NO_WRAP)
                        val decodedJsonString = String(decodedString, charset("UTF-8"))
                        val reader = JsonReader(StringReader(decodedJsonString))
                        // Lenient mode lets Gson accept JSON that is not strictly well-formed.
                        reader.isLenient = true

                        val tokenCookie = ResourceManager.getInstance().gsonInstance.fromJson<TokenCookie>(reader, TokenCookie::class.java)
                        // A null current token compares as an empty string, so any non-null cookie
                        // token counts as different.
                        val token = if (this.accessToken != null) this.accessToken!! else ""
                        // The pair is taken only when both cookie tokens are present and the
                        // access token differs, so reading an unchanged cookie does nothing.
                        if (tokenCookie.oauth.accessToken != null && tokenCookie.oauth.accessToken != token && tokenCookie.oauth.refreshToken != null) {
                            this.accessToken = tokenCookie.oauth.accessToken
                            this.refreshToken = tokenCookie.oauth.refreshToken

                            // The preferences are fetched to learn the userId, which is then
                            // linked to the identity; failures of either step are ignored.
                            UserPreference.getInstance().fetchUserPreferences(object : Callback {
                                override fun onFailure(e: Exception) {
                                }

                                override fun onSuccess(response: Any) {
                                    val userId = UserPreference.getInstance().userId
                                    val identity = AXSSDK.getIdentity()
                                    identity.linkIdentity(userId).executeAsync(object : AXSCallback<Unit, AXSApiError> {
                                        override fun onSuccess(t: Unit, code: Int) {
                                        }

                                        override fun onError(e: AXSApiError?, code: Int) {
                                        }
                                    })
                                }
                            })
                        }
                    }catch (ex:Exception){
                        // A decode or parse failure is printed, and the loop moves on to the next
                        // cookie pair.
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
}
