/*
 * Builds the v1.1 REST stack behind AlriZaApiService. Dagger resolves it backwards: the service
 * needs Retrofit, Retrofit needs the OkHttpClient, and the client is finished from an
 * OkHttpClient.Builder taken from the graph. The base URL embeds the device and application IDs.
 * Gson is set up for this API's date format and its social link lists.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.rendarex.data.R
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory
import com.rendarex.data.deserializer.SocialLinksDeserializer
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interceptor.LanguageHeaderInterceptor
import com.rendarex.data.model.SocialLink
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Module
class V1RestClientModule : BaseRestClientModule() {

    /**
     * The logging tag, the version segment placed in the URL, and the timeout in seconds applied
     * to both connecting and reading.
     */
    companion object {
        private var loggerTag = "OkHttp-APIv1"
        private var apiVersion = "v1.1"
        private var timeoutSeconds = 30
    }

    private fun createGson(): Gson {
        // Dates are parsed with this fixed pattern. Only the exact generic type List<SocialLink>,
        // captured through TypeToken, goes to SocialLinksDeserializer; other lists keep Gson's
        // default handling.
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(
                object : TypeToken<List<SocialLink>>() {}.type,
                SocialLinksDeserializer()
            )
            .create()
    }

    // Base URL is scoped to this device and application
    private fun buildBaseUrl(context: Context): String {
        // Preferences is built here rather than injected. The IDs are therefore read once, when
        // Retrofit is provided, and later changes do not reach a Retrofit that is already built.
        val preferences = Preferences(context)

        // For example, with api url <api>, deviceId d1 and applicationId a7, this yields
        // <api>/v1.1/device/d1/a7/. The trailing slash is required, because Retrofit rejects base
        // URLs with path segments that do not end in a slash.
        return context.getString(R.string.clive_api_url) + "/" + apiVersion + "/device/" + preferences.deviceId + "/" + preferences.applicationId + "/"
    }

    @Provides
    internal fun provideApiService(retrofit: Retrofit): AlriZaApiService {
        return retrofit.create(AlriZaApiService::class.java)
    }

    @Provides
    internal fun provideOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient {
        // Application interceptors run in the order they are added. The logging interceptor
        // therefore sees, and logs, the language header that was set before it.
        return builder
            .addInterceptor(LanguageHeaderInterceptor())
            .addInterceptor(createHttpLoggingInterceptor(loggerTag))
            .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
    }

    @Provides
    internal fun provideRetrofit(context: Context, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(buildBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
            .build()
    }
}
