package com.belrelia.sdk.core.networking

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.aa
import okhttp3.ab
import okhttp3.e
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.t
import okhttp3.u
import okhttp3.w
import okhttp3.y

class AXSRequest<Data, Error>(
    val url: String,
    val method: AXSRequest.Method,
    val query: HashMap<String, String> = hashMapOf(),
    val headers: HashMap<String, String> = hashMapOf(),
    val body: Any? = null,
    val contentType: String? = null,
    val dataReader: ((inputStream: InputStream) -> Data),
    val errorReader: ((json: String, statusCode: Int) -> Error?),
    var client: y = CLIENT_DEFAULT,
    var response: AXSResponse<Data, Error>? = null
) {

    /**
     * Wraps a ready response so no network call is needed; dataReader fails if response.data is
     * null.
     */
    constructor(response: AXSResponse<Data, Error>) :
            this(url = "", method = Method.GET, dataReader = { response.data!! }, errorReader = { _, _ -> response.error }, response = response)

    constructor(data: Data, error: Error, responseCode: Int) :
            this(response = AXSResponse<Data, Error>(data, error, responseCode))

    enum class Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    fun build(): e {
        // Throws if url cannot be parsed as an HTTP URL.
        val requestBuilder = u.e(url)!!.o().apply {
            query.entries.forEach { entry -> this.a(entry.key, entry.value) }
        }
        // An unparsable contentType yields null and falls back to JSON UTF-8.
        val mediaType = contentType?.let { w.b(contentType) } ?: CONTENT_TYPE_DEFAULT
        // Body is sent as its toString() bytes; a null body sends no request body.
        val mediaBody = body?.let { ab.a(mediaType, body.toString().toByteArray()) }
        val request = aa.a_2().a(requestBuilder.c()).a(method.name, mediaBody).a(t.a(headers)).a()
        return client.a(request)
    }

    companion object {

        private const val TIMEOUT_DEFAULT = 30L

        private val CONTENT_TYPE_DEFAULT = w.b("application/json; charset=UTF-8")!!

        /**
         * Shared default client with the standard timeouts and no extra configuration.
         */
        private val CLIENT_DEFAULT: y = getClient {}

        val defaultReader: ((InputStream) -> String) = { input -> input.bufferedReader(Charsets.UTF_8).use { it.readText() } }

        val defaultErrorReader: ((json: String, statusCode: Int) -> AXSApiError) = { input, statusCode -> AXSApiError().apply { parse(input, statusCode) } }

        fun getClient(block: (y.a_2.() -> Unit)? = null): y {
            val builder = y.a_2()
            // These three timeouts are set to zero, meaning no limit; only the one set after them
            // is 30 seconds.
            builder.b(0L, TimeUnit.SECONDS)
            builder.d(0L, TimeUnit.SECONDS)
            builder.c(0L, TimeUnit.SECONDS)
            builder.a(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            if (BuildConfig.DEBUG) {
                val loggingInterceptor = HttpLoggingInterceptor().a(HttpLoggingInterceptor.Level.BODY)
                builder.a(loggingInterceptor)
            }
            // Runs after the defaults, so the block can override any of them.
            block?.invoke(builder)
            return builder.a()
        }

    }

}
