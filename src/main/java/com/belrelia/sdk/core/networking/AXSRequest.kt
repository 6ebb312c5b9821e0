/*
 * Describes one HTTP request: URL, method, query, headers, an optional body, and two readers that
 * turn a response stream into data or an error body and status code into an error. build() turns
 * it into an OkHttp Call on the request's client. The secondary constructors wrap an already known
 * response, so the same type can also carry a finished result. The companion object supplies a
 * shared default client, a factory whose errors are authorization errors, and default readers.
 */
package com.belrelia.sdk.core.networking

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Call
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient

class AXSRequest<Data, Error>(
    val url: String,
    val method: AXSRequest.Method,
    val query: HashMap<String, String> = hashMapOf(),
    val headers: HashMap<String, String> = hashMapOf(),
    val body: Any? = null,
    val contentType: String? = null,
    val dataReader: ((inputStream: InputStream) -> Data),
    val errorReader: ((json: String, statusCode: Int) -> Error?),
    var client: OkHttpClient = CLIENT_DEFAULT,
    var response: AXSResponse<Data, Error>? = null
) {

    /**
     * Wraps a finished response: both readers just hand back its stored data and error, and the
     * URL is left empty.
     */
    constructor(response: AXSResponse<Data, Error>) :
            this(url = "", method = Method.GET, dataReader = { response.data!! }, errorReader = { _, _ -> response.error }, response = response)

    /**
     * Builds that response from its parts; the status code defaults to 0.
     */
    constructor(data: Data?, error: Error?, responseCode: Int = 0) :
            this(response = AXSResponse<Data, Error>(data, error, responseCode))

    enum class Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Query entries become URL parameters, and a URL that HttpUrl cannot parse makes the !! throw.
     * A body is sent as the UTF-8 bytes of its toString(). It uses the given content type, or JSON
     * UTF-8 when none is given or it does not parse.
     */
    fun build(): Call {
        val requestBuilder = HttpUrl.parse(url)!!.newBuilder().apply {
            query.entries.forEach { entry -> this.addQueryParameter(entry.key, entry.value) }
        }
        val mediaType = contentType?.let { MediaType.parse(contentType) } ?: CONTENT_TYPE_DEFAULT
        val mediaBody = body?.let { RequestBody.create(mediaType, body.toString().toByteArray()) }
        val request = Request.Builder().url(requestBuilder.build()).method(method.name, mediaBody).headers(Headers.of(headers)).build()
        return client.newCall(request)
    }

    companion object {

        private const val TIMEOUT_DEFAULT = 30L

        private val CONTENT_TYPE_DEFAULT = MediaType.parse("application/json; charset=UTF-8")!!

        /**
         * Built once and shared by every request that does not set its own client.
         */
        private val CLIENT_DEFAULT: OkHttpClient = getClient {}

        /**
         * A request to a gateway that answers in JSON and refuses with the authorization error's
         * body.
         */
        fun <Data> build(
            url: String,
            method: Method,
            parameters: HashMap<String, String>,
            dataJson: String?,
            onResultSuccess: (InputStream) -> Data
        ): AXSRequest<Data, com.belrelia.sdk.core.api.token.AXSAuthorizationApiError> = AXSRequest(
            url = url,
            method = method,
            query = parameters,
            body = dataJson,
            dataReader = onResultSuccess,
            errorReader = { content, code -> com.belrelia.sdk.core.api.token.AXSAuthorizationApiError().apply { parse(content, code) } }
        )

        /**
         * Reads the whole stream as UTF-8 text and closes it.
         */
        val defaultReader: ((InputStream) -> String) = { input -> input.bufferedReader(Charsets.UTF_8).use { it.readText() } }

        val defaultErrorReader: ((json: String, statusCode: Int) -> AXSApiError) = { input, statusCode -> AXSApiError().apply { parse(input, statusCode) } }

        /**
         * Zero disables the connect, write and read timeouts, so only the 30-second call timeout
         * bounds a request. Debug builds log full bodies, and the block runs last so it can
         * override these settings.
         */
        fun getClient(block: (OkHttpClient.Builder.() -> Unit)? = null): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(0L, TimeUnit.SECONDS)
            builder.writeTimeout(0L, TimeUnit.SECONDS)
            builder.readTimeout(0L, TimeUnit.SECONDS)
            builder.callTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            if (BuildConfig.DEBUG) {
                val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                builder.addInterceptor(loggingInterceptor)
            }
            block?.invoke(builder)
            return builder.build()
        }

    }

}
