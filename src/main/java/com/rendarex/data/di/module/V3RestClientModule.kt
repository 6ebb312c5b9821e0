/*
 * Builds the v3 REST stack behind RendaRexApiServiceV3, the service that the order and PayPal code
 * depend on. Authentication is OAuth2 built on the Context: an interceptor runs on every request,
 * and an OkHttp authenticator is invoked when a response comes back 401. The username and password
 * feed only the presence check in provideOkHttpClient; neither OAuth2 class receives them. Gson
 * carries a larger set of type adapters than the other clients, and the call adapter is the plain
 * RxJava2 one.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.rendarex.data.R
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.menu.MenuTypes
import com.rendarex.data.client.model.v2.dynamicForms.FieldType
import com.rendarex.data.deserializer.FieldTypeDeserializer
import com.rendarex.data.deserializer.MediaTypeDeserializer
import com.rendarex.data.deserializer.MenuTypesDeseriallizer
import com.rendarex.data.deserializer.SocialPostSourceDeserializer
import com.rendarex.data.deserializer.SocialPostTypeDeserializer
import com.rendarex.data.deserializer.UrlDeserializer
import com.rendarex.data.deserializer.WidgetParams
import com.rendarex.data.deserializer.WidgetParamsDeserializer
import com.rendarex.data.deserializer.WidgetResourcesDeserializer
import com.rendarex.data.interceptor.DeviceIdInterceptor
import com.rendarex.data.interceptor.LanguageHeaderInterceptor
import com.rendarex.data.interceptor.OAuth2AuthenticationInterceptor
import com.rendarex.data.interceptor.OAuth2TokenAuthenticator
import com.rendarex.data.model.WidgetResource
import com.rendarex.data.model.news.MediaType
import com.rendarex.data.model.socialpost.SocialPostSource
import com.rendarex.data.model.socialpost.SocialPostType
import dagger.Module
import dagger.Provides
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URL

@Module
class V3RestClientModule(private val username: String, private val password: String): BaseRestClientModule() {

    companion object {
        private var loggerTag = "OkHttp-APIv3"
    }

    private fun createGson(): Gson {
        // Each registration replaces Gson's default handling for exactly that type. The
        // List<WidgetResource> entry needs TypeToken to capture the generic type. The single types
        // are registered through shared INSTANCE objects, while the widget deserializers are
        // created anew for each Gson.
        return GsonBuilder()
            .registerTypeAdapter(object : TypeToken<List<WidgetResource>>() {}.type, WidgetResourcesDeserializer())
            .registerTypeAdapter(object : TypeToken<SocialPostSource>() {}.type, SocialPostSourceDeserializer.INSTANCE)
            .registerTypeAdapter(object : TypeToken<MediaType>() {}.type, MediaTypeDeserializer.INSTANCE)
            .registerTypeAdapter(object : TypeToken<SocialPostType>() {}.type, SocialPostTypeDeserializer.INSTANCE)
            .registerTypeAdapter(object : TypeToken<URL>() {}.type, UrlDeserializer.INSTANCE)
            .registerTypeAdapter(object : TypeToken<MenuTypes>() {}.type, MenuTypesDeseriallizer.INSTANCE)
            .registerTypeAdapter(object : TypeToken<FieldType>() {}.type, FieldTypeDeserializer.INSTANCE)
            .registerTypeAdapter(WidgetParams::class.java, WidgetParamsDeserializer())
            .create()
    }

    private fun getBaseUrl(context: Context): String {
        return context.getString(R.string.rendarex_api_v3_url)
    }

    @Provides
    internal fun provideApiService(retrofit: Retrofit): RendaRexApiServiceV3 {
        return retrofit.create(RendaRexApiServiceV3::class.java)
    }

    @Provides
    internal fun provideOkHttpClient(context: Context, builder: OkHttpClient.Builder): OkHttpClient {
        // The encoded value is only tested for emptiness before the OAuth2 pieces are installed.
        val credentials = Credentials.basic(username, password)
        if (!credentials.isNullOrEmpty()) {
            // OkHttp calls the authenticator after a 401 response. The request it returns is
            // retried below the application interceptors, so it does not pass through the
            // interceptors added here again.
            builder.authenticator(OAuth2TokenAuthenticator(context))
            builder.addInterceptor(OAuth2AuthenticationInterceptor(context))
        }

        // The language and device ID interceptors follow the OAuth2 one, and logging comes last.
        // The log therefore shows the headers added by every earlier interceptor, but not
        // authenticator retries.
        builder.addInterceptor(LanguageHeaderInterceptor())
        builder.addInterceptor(DeviceIdInterceptor(context))
        builder.addInterceptor(createHttpLoggingInterceptor(loggerTag))

        return builder.build()
    }

    @Provides
    internal fun provideRetrofit(context: Context, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
