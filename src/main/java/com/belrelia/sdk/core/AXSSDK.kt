/*
 * Builds and hands out the SDK's shared services from one holder. init() stores an Instance tied
 * to the application context. Every public getter reads that Instance through current, which
 * throws IllegalStateException until init() has run; only context and isInitialized answer null
 * and false instead. Instance creates each manager and repository lazily on first read and wires
 * them to one another through lambdas. The apiDelegate object gives every API its credentials and
 * the signed-in user's tokens by reading the current config, cache and repositories at each
 * access.
 */
package com.belrelia.sdk.core

import android.content.Context
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.content.events.EventsApi
import com.belrelia.sdk.core.api.content.events.EventsRepository
import com.belrelia.sdk.core.api.identity.IdentityApi
import com.belrelia.sdk.core.api.identity.IdentityRepository
import com.belrelia.sdk.core.api.notifications.NotificationsApi
import com.belrelia.sdk.core.api.notifications.NotificationsRepository
import com.belrelia.sdk.core.api.resale.ResaleApi
import com.belrelia.sdk.core.api.resale.ResaleRepository
import com.belrelia.sdk.core.api.user.geography.GeographicalApi
import com.belrelia.sdk.core.api.user.geography.GeographicalRepository
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.api.user.CookieManager
import com.belrelia.sdk.core.api.user.UserApi
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.auth.AuthApi
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.api.user.bank.UserBankAccountApi
import com.belrelia.sdk.core.api.user.bank.UserBankAccountRepository
import com.belrelia.sdk.core.api.user.tickets.ListingApi
import com.belrelia.sdk.core.api.user.tickets.OrderHistoryApi
import com.belrelia.sdk.core.api.user.tickets.TicketsApi
import com.belrelia.sdk.core.api.user.tickets.TicketsConversionApi
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.database.provider.AXSContentProvider
import com.belrelia.sdk.core.managers.DeviceManager
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSMethodOfDelivery
import com.belrelia.sdk.core.models.AXSSocialLoginOption
import com.belrelia.sdk.core.notifications.InAppNotificationScheduler
import com.belrelia.sdk.core.notifications.SdkInAppNotificationScheduler
import com.belrelia.sdk.core.repositories.login.facebook.FacebookApi
import com.belrelia.sdk.core.utils.covid.CovidManager
import com.belrelia.sdk.core.utils.covid.CovidUIManager
import com.belrelia.sdk.core.api.barcode.BarcodeRepository
import com.belrelia.sdk.core.api.content.artists.ArtistsApi
import com.belrelia.sdk.core.api.content.artists.ArtistsRepository
import com.belrelia.sdk.core.api.search.SearchApi
import com.belrelia.sdk.core.api.search.SearchRepository
import com.belrelia.sdk.core.api.tracking.analytics.AnalyticsApi
import com.belrelia.sdk.core.api.tracking.analytics.AnalyticsManager
import androidx.work.WorkManager
import android.app.PendingIntent
import android.content.Intent

/**
 * The SDK's entry: its settings, its modules and the repositories the screens read. init() must run
 * once with the application context before any of them is used.
 */
object AXSSDK {

    /**
     * The SDK's settings for this app, read from the app's resources.
     */
    data class Config(
        val environment: AXSEnvironment,
        val baseUrl: String,
        val appId: String,
        val clientId: String,
        val clientSecret: String,
        val shortClientId: Long,
        val partnerClientId: String,
        val regionId: String?,
        val orderHistoryTimeout: Long? = null,
        val socialLoginOption: List<AXSSocialLoginOption> = emptyList(),
        val methodOfDeliverySupport: List<AXSMethodOfDelivery> = emptyList(),
        val isTicketFAQEnabled: Boolean = false
    ) {
        companion object {
            /**
             * Reads every setting from string and boolean resources. An environment or list name
             * that matches no enum constant makes valueOf throw IllegalArgumentException. A short
             * client id that is not a whole number makes toLong throw NumberFormatException. The
             * two lists split on commas, trim each piece and drop empty ones, so "A, B," gives A
             * and B and an empty string gives an empty list. orderHistoryTimeout is not read here
             * and stays null.
             */
            fun fromResources(context: Context): Config {
                val res = context.resources
                return Config(
                    environment = AXSEnvironment.valueOf(res.getString(R.string.axs_sdk_environment)),
                    baseUrl = res.getString(R.string.axs_sdk_base_url),
                    appId = res.getString(R.string.axs_sdk_app_id),
                    clientId = res.getString(R.string.axs_sdk_client_id),
                    clientSecret = res.getString(R.string.axs_sdk_client_secret),
                    shortClientId = res.getString(R.string.axs_sdk_short_client_id).toLong(),
                    partnerClientId = res.getString(R.string.axs_sdk_partner_client_id),
                    regionId = res.getString(R.string.axs_sdk_region_id),
                    socialLoginOption = res.getString(R.string.axs_sdk_social_login_options).split(',')
                        .map { it.trim() }.filter { it.isNotEmpty() }.map { AXSSocialLoginOption.valueOf(it) },
                    methodOfDeliverySupport = res.getString(R.string.axs_sdk_method_of_delivery_support).split(',')
                        .map { it.trim() }.filter { it.isNotEmpty() }.map { AXSMethodOfDelivery.valueOf(it) },
                    isTicketFAQEnabled = res.getBoolean(R.bool.axs_sdk_ticket_faq_enabled)
                )
            }
        }
    }

    /**
     * Everything the SDK builds for one application context; init() with another context starts
     * over with a new one.
     */
    private class Instance(val context: Context, val config: Config) {
        /**
         * Each lazy runs once per Instance, on its first read, so a new init() with another
         * context rebuilds every member from scratch.
         */
        val cache: CacheManager by lazy { CacheManager(context) }
        val device: DeviceManager by lazy { DeviceManager.getInstance() }
        val notificationScheduler: InAppNotificationScheduler by lazy {
            // Falls back to an empty Intent when the package has no launch activity, so the
            // scheduler always gets a PendingIntent.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
            SdkInAppNotificationScheduler(context, PendingIntent.getActivity(context, 0, launch, 0))
        }
        val facebook: FacebookApi by lazy { FacebookApi(apiDelegate) }
        val cookieManager by lazy { CookieManager() }
        /**
         * Gets locales and user as lambdas, which are read when CovidManager asks for them rather
         * than at construction.
         */
        val covid by lazy { CovidManager(WorkManager.getInstance(context), { locales }, { user }) }
        val covidUI by lazy { CovidUIManager(covid) }
        val barcode by lazy { BarcodeRepository { config.shortClientId } }
        /**
         * The repositories reach each other through lambdas instead of values. user needs auth and
         * auth needs user, so reading one lazy inside the other's initializer would re-enter it on
         * the same thread and recurse without end. Each API lambda builds a fresh API object every
         * time it is invoked.
         */
        val user: UserRepository by lazy {
            UserRepository(
                authRepositoryProvider = { auth },
                userBankAccountRepositoryProvider = { bank },
                identityRepositoryProvider = { identity },
                ticketsRepositoryProvider = { tickets },
                localesRepositoryProvider = { locales },
                userApiProvider = { UserApi(apiDelegate) },
                cacheManagerProvider = { cache },
                cookieManagerProvider = { cookieManager },
                covidSavingManagerProvider = { covid }
            )
        }
        val auth by lazy { AuthRepository({ AuthApi(apiDelegate) }, { user }, { locales }, { identity }) }
        val bank by lazy { UserBankAccountRepository({ UserBankAccountApi(apiDelegate) }, { user }) }
        val notifications by lazy { NotificationsRepository({ NotificationsApi(apiDelegate) }, { user }) }
        val geo by lazy { GeographicalRepository({ GeographicalApi(apiDelegate) }, { user }) }
        val events by lazy { EventsRepository({ EventsApi(apiDelegate) }, { user }) }
        val search by lazy { SearchRepository { SearchApi(apiDelegate) } }
        val artists by lazy { ArtistsRepository { ArtistsApi(apiDelegate) } }
        val analytics by lazy { AnalyticsManager({ AnalyticsApi(apiDelegate) }, { user }, { config }, { cache }) }
        val tickets by lazy {
            TicketsRepository(
                userRepositoryProvider = { user },
                cacheManagerProvider = { cache },
                orderHistoryApiProvider = { OrderHistoryApi(apiDelegate) },
                ticketsApiProvider = { TicketsApi(apiDelegate) },
                listingApiProvider = { ListingApi(apiDelegate) },
                conversionApiProvider = { TicketsConversionApi(apiDelegate) },
                notificationManagerProvider = { notificationScheduler },
            )
        }
        val identity: IdentityRepository by lazy { IdentityRepository({ IdentityApi(apiDelegate) }, { cache }) }
        val resale by lazy { ResaleRepository({ ResaleApi(apiDelegate) }, { user }) }
        /**
         * regionId may be null in a hand-built Config; fromResources always passes a string.
         */
        val locales: LocalesRepository by lazy { LocalesRepository(context, config.regionId) }
    }

    /**
     * Replaced but never cleared: once set, a later init() only swaps it for a new Instance.
     */
    private var instance: Instance? = null

    /** The flash seats provider's authority is the app's package name with this suffix. */
    const val PROVIDER_AUTHORITY_SUFFIX = ".axs.provider"

    /**
     * Every module and repository getter goes through here, so using the SDK before init() fails
     * fast with this message rather than with a null.
     */
    private val current: Instance
        get() = instance ?: throw IllegalStateException("AXSSDK.init(context) has not run")

    /**
     * The JvmName gives Java a config() getter and frees the name getConfig for the static
     * function below, which would otherwise clash with the property's generated getter.
     */
    @get:JvmName("config")
    val config: Config get() = current.config

    @JvmStatic
    fun getConfig(): Config = config

    /**
     * Null before init(), where config and the repositories throw instead; Settings and
     * SiteSkinConfigs rely on that to fall back.
     */
    @JvmStatic
    val context: Context? get() = instance?.context

    /** True once init() has run. */
    @JvmStatic
    val isInitialized: Boolean get() = instance != null

    /**
     * Sets the SDK up with the app's context and settings. A later call with the same application
     * keeps what is set up; another application starts the SDK over.
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context, config: Config = Config.fromResources(context.applicationContext)) {
        // The default config is evaluated before this body runs, so its resources are read even
        // when the call then returns early.
        val appContext = context.applicationContext
        // Compared by identity, not equals. Another call with the same application context returns
        // here and keeps the first Instance and its config, even if a different config is passed.
        if (instance?.context === appContext) return
        // The old Instance, if any, is dropped with all its lazies; repositories handed out
        // earlier keep their old references.
        instance = Instance(appContext, config)
        // The flash seats provider answers under the app's own authority (declared in its manifest);
        // set once, as a second call would register the paths again.
        if (AXSContentProvider.FLASHSEATS_ORDER_URI == null) {
            // For a package named com.example.app, the authority becomes
            // com.example.app.axs.provider.
            AXSContentProvider.setProviderAuthority(appContext.packageName + PROVIDER_AUTHORITY_SUFFIX)
        }
    }

    /**
     * Built once with the object, but each getter reads through config, user or locales. It
     * therefore throws IllegalStateException before init(), and after a re-init it follows the
     * newest Instance, even for APIs that an older one built.
     */
    internal val apiDelegate: AxsApiDelegate = object : AxsApiDelegate {
        override val baseUrl: String get() = config.baseUrl
        override val appId: String get() = config.appId
        override val clientId: String get() = config.clientId
        override val clientSecret: String get() = config.clientSecret
        override val shortClientId: Long get() = config.shortClientId
        override val partnerClientId: String get() = config.partnerClientId
        // Null when the cache holds no access token.
        override val userToken: String? get() = Modules.Managers.cache.accessToken?.accessToken
        // Null while the user repository has no profile.
        override val userId: String? get() = user.profile?.userId
        override val regionId: String get() = locales.regionId
        // These token getters answer with the client id, and flashAuth with the client secret,
        // read anew from config at each access.
        override val oAuthToken: String get() = config.clientId
        override val identityToken: String get() = config.clientId
        override val coreApiGatewayToken: String get() = config.clientId
        override val forgetPasswordToken: String get() = config.clientId
        override val clientConfigsToken: String get() = config.clientId
        override val analyticsToken: String get() = config.clientId
        override val flashAuth: String get() = config.clientSecret
        // Null unless the Config was built with a timeout; fromResources never sets one.
        override val orderHistoryTimeout: Long? get() = config.orderHistoryTimeout
        override fun getErrorReportingToken(): String = config.clientId
    }

    /**
     * Groups lower-level services by kind; each getter reads the current Instance, so it throws
     * before init().
     */
    object Modules {
        object Managers {
            /**
             * Internal, so only code in the SDK module reads the cache, such as apiDelegate's
             * userToken.
             */
            internal val cache: CacheManager get() = current.cache
            val device: DeviceManager get() = current.device
            val notificationScheduler: InAppNotificationScheduler get() = current.notificationScheduler
        }

        object Api {
            val facebook: FacebookApi get() = current.facebook
        }
    }

    /**
     * Follows the same JvmName pattern as config: Java sees user() on the object and the static
     * getUser().
     */
    @get:JvmName("user")
    val user: UserRepository get() = current.user

    @JvmStatic
    fun getUser(): UserRepository = user

    @get:JvmName("identity")
    val identity: IdentityRepository get() = current.identity

    @JvmStatic
    fun getIdentity(): IdentityRepository = identity

    /** The flash seats marketplace: its offers, listings, fees and purchases. */
    @get:JvmName("resale")
    val resale: ResaleRepository get() = current.resale

    /** The payment gateway's countries and states. */
    @get:JvmName("geo")
    val geo: GeographicalRepository get() = current.geo

    /** The events content (an event's details, searches, the home feed). */
    @get:JvmName("events")
    val events: EventsRepository get() = current.events

    @JvmStatic
    fun getEvents(): EventsRepository = events

    /** Searches of artists, events and venues by term. */
    @JvmStatic
    fun getSearch(): SearchRepository = current.search

    /** The artists content (an artist and its events). */
    @JvmStatic
    fun getArtists(): ArtistsRepository = current.artists

    /**
     * Built lazily with providers for its API, the user, the config and the cache.
     */
    @JvmStatic
    fun getAnalytics(): AnalyticsManager = current.analytics

    /** The signed-in user's notification inbox. */
    @JvmStatic
    fun getNotificationInbox(): NotificationsRepository = current.notifications

    @get:JvmName("locales")
    val locales: LocalesRepository get() = current.locales

    @JvmStatic
    fun getLocales(): LocalesRepository = locales

    /**
     * Returns the UI wrapper, which shares the Instance's single CovidManager with the user
     * repository.
     */
    @JvmStatic
    fun getCovid(): CovidUIManager = current.covidUI

    /**
     * Its short client id comes from the Instance's config and is read at each generation.
     */
    @JvmStatic
    fun getBarcode(): BarcodeRepository = current.barcode
}
