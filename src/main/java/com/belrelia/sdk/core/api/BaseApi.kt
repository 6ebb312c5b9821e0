/*
 * Each API subclass gets a lazily built Gson, shaped by its configureGson override, and builds its
 * request urls and common headers here.
 */
package com.belrelia.sdk.core.api

import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Locale

/**
 * Base of every API: the delegate, the Gson it reads and writes with, and the url builder.
 */
abstract class BaseApi<T : ApiDelegate>(val apiDelegate: T) {

    companion object {
        const val QUERY_ACCESS_TOKEN = "access_token"
        const val QUERY_CLIENT_ID = "client_id"
        const val HEADER_CONTENT_TYPE = "Content-Type"
        /** The language parameter; the search requests are sent without it. */
        const val QUERY_LOCALE = "locale"
    }

    open fun configureGson(builder: GsonBuilder): GsonBuilder = builder

    /**
     * Lazy, so configureGson runs on first use, after the subclass is fully constructed; it runs
     * once per API object.
     */
    protected val gson: Gson by lazy { configureGson(GsonBuilder()).create() }

    protected fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * The base url, then the service's path, then the endpoint with its arguments filled in.
     */
    protected fun buildUrl(type: ApiType, endpoint: String, vararg args: Any?): String =
        apiDelegate.baseUrl + type.path + (if (args.isEmpty()) endpoint else String.format(Locale.ROOT, endpoint, *args))

    protected fun <Data, Error> AXSRequest<Data, Error>.addRequiredParameters(): AXSRequest<Data, Error> {
        (apiDelegate as? AxsApiDelegate)?.let { headers["X-Client-Id"] = it.clientId }
        return this
    }

    /**
     * The JvmName avoids a JVM signature clash with the extension above, which compiles to the
     * same parameters.
     */
    @JvmName("addRequiredParametersTo")
    protected fun <Data, Error> addRequiredParameters(request: AXSRequest<Data, Error>): AXSRequest<Data, Error> =
        request.addRequiredParameters()
}
