/*
 * Builds the user service's inbox requests. Each request gets the User path, then the client id
 * header, then the authorization from AuthorizedApi, in that order. Failures are read into
 * AXSAuthorizationApiError, and this API's Gson accepts either form of AXSTime.
 */
package com.belrelia.sdk.core.api.notifications

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.models.AXSInboxNotification
import com.belrelia.sdk.core.models.AXSTime
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken

/**
 * The user service's notification inbox: a page of notifications, marking one read, deleting one.
 */
class NotificationsApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    /** createdAt comes as seconds since the epoch or as a date string. */
    override fun configureGson(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(AXSTime::class.java, JsonDeserializer { json, _, _ ->
            val value = json.asJsonPrimitive
            // A JSON number becomes AXSTime from seconds, and any other primitive is read as a
            // string; an object or array makes asJsonPrimitive throw.
            if (value.isNumber) AXSTime(value.asLong) else AXSTime(value.asString)
        })

    /**
     * The error gets the raw body and HTTP code to parse.
     */
    private fun authError(content: String, code: Int) = AXSAuthorizationApiError().apply { parse(content, code) }

    /**
     * body comes after the vararg, so callers must name it; only then is it serialized with this
     * API's Gson.
     */
    private fun <Data> request(method: AXSRequest.Method, endpoint: String, reader: (java.io.InputStream) -> Data, vararg args: Any?, body: Any? = null) =
        addAuthorization(addRequiredParameters(AXSRequest<Data, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, endpoint, *args),
            method = method,
            body = body?.let { toJson(it) },
            dataReader = reader,
            errorReader = ::authError
        )))

    fun getNotifications(userId: String, page: Int, rows: Int) =
        request(AXSRequest.Method.GET, "users/%s/notifications?page=%d&rows=%d", {
            // The anonymous TypeToken subclass keeps the List element type at run time for Gson.
            gson.fromJson<List<AXSInboxNotification>>(it.reader(), object : TypeToken<List<AXSInboxNotification>>() {}.type)
        }, userId, page, rows)

    fun markAsRead(userId: String, notificationId: String) =
        request(AXSRequest.Method.PUT, "users/%s/notifications/%s/read", { }, userId, notificationId, body = mapOf("read" to true))

    fun delete(userId: String, notificationId: String) =
        request(AXSRequest.Method.DELETE, "users/%s/notifications/%s", { }, userId, notificationId)
}
