/*
 * Builds the v2 REST stack behind RendaRexApiService, using HTTP Basic credentials passed to the
 * module's constructor. The API service needs Retrofit, which needs the OkHttpClient built here
 * from an injected builder. The base URL comes straight from resources, with no device path. Gson
 * only customises how List<WidgetResource> is parsed.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.rendarex.data.R
import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory
import com.rendarex.data.deserializer.WidgetResourcesDeserializer
import com.rendarex.data.interceptor.AuthenticationInterceptor
import com.rendarex.data.interceptor.LanguageHeaderInterceptor
import com.rendarex.data.model.WidgetResource
import dagger.Module
import dagger.Provides
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class V2RestClientModule(private val username: String, private val password: String) : BaseRestClientModule() {

    companion object

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(object : TypeToken<List<WidgetResource>>() {}.type, WidgetResourcesDeserializer())
            .create()
    }

    private fun getBaseUrl(context: Context): String {
        return context.getString(R.string.rendarex_api_v2_url)
    }

    @Provides
    fun provideApiService(retrofit: Retrofit): RendaRexApiService {
        return retrofit.create(RendaRexApiService::class.java)
    }

    @Provides
    fun provideOkHttpClient(context: Context?, builder: OkHttpClient.Builder): OkHttpClient {
        // Credentials.basic encodes username and password into a single Basic authorization value.
        val credentials = Credentials.basic(username, password)
        if (!credentials.isNullOrEmpty()) {
            // The auth interceptor is added first, so the language and logging interceptors after
            // it see the request as it leaves that interceptor.
            builder.addInterceptor(AuthenticationInterceptor(context!!, credentials))
        }

        builder.addInterceptor(LanguageHeaderInterceptor())
        builder.addInterceptor(createHttpLoggingInterceptor("OkHttp-APIv2"))

        return builder.build()
    }

    @Provides
    fun provideRetrofit(context: Context, okHttpClient: OkHttpClient?): Retrofit {
        // Uses the same error-handling call adapter as the v1 client, but a Gson with only the
        // widget resource adapter.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
            .build()
    }
}
