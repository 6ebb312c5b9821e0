/*
 * Provides one on-disk HTTP cache and an OkHttp builder that is already wired to that cache and to
 * CacheRequestInterceptor. A builder is returned rather than a built client, so callers can still
 * add settings before calling build().
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.interceptor.CacheRequestInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * The HTTP cache on disk and the OkHttp builder that every REST client module starts from. The
 * builder answers from the cache when the device is offline (CacheRequestInterceptor).
 */
@Module
class NetworkModule {

    /**
     * The cache lives in an http-cache folder under the app's cache directory, which Android may
     * clear when storage runs low.
     */
    @Provides
    internal fun provideCache(context: Context): Cache = Cache(File(context.cacheDir, CACHE_DIRECTORY), CACHE_SIZE)

    /**
     * addInterceptor registers an application interceptor, so it sees each request before OkHttp's
     * own cache step runs.
     */
    @Provides
    internal fun provideOkHttpBuilder(context: Context, cache: Cache): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(CacheRequestInterceptor())

    companion object {
        private const val CACHE_DIRECTORY = "http-cache"
        // 10 × 1024 × 1024 = 10,485,760 bytes is the most OkHttp keeps on disk before it evicts
        // older entries.
        private const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
