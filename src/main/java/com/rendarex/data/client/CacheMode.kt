/*
 * Three fixed Cache-Control values that a request can choose from.
 */
package com.rendarex.data.client

/**
 * Cache choice for one request; Retrofit writes its string form into the Cache-Control header,
 * which OkHttp's cache honours.
 */
enum class CacheMode(private val header: String) {
    FORCE_NETWORK("no-cache"),
    SHORT_CACHE("max-age=60"),
    /**
     * 604800 seconds is seven days. With nothing cached, OkHttp answers 504 instead of using the
     * network.
     */
    CACHE_ONLY("only-if-cached, max-stale=604800");

    override fun toString(): String = header
}
