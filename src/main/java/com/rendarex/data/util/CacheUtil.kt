/*
 * Evicts OkHttp cache entries by URL substring; the Cache is injected while the constructor runs.
 */
package com.rendarex.data.util

import com.rendarex.data.di.RendaRexData
import okhttp3.Cache
import javax.inject.Inject

/**
 * Drops cached responses, so the next request for them goes to the network.
 */
class CacheUtil {

    @Inject
    lateinit var cache: Cache

    init {
        RendaRexData.getComponent().inject(this)
    }

    /** Removes every cached response whose address contains the path. */
    fun clearCacheUrl(path: String) {
        val urls = cache.urls()
        while (urls.hasNext()) {
            if (urls.next().contains(path)) {
                // Removing through the iterator evicts the entry. The match is a plain substring,
                // so the path "news" also clears "/newsletter" URLs.
                urls.remove()
            }
        }
    }
}
