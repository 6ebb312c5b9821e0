/*
 * Builds and hands out the data layer's shared objects: HTTP clients and API services,
 * preferences, payment managers, storage managers, repositories and interactors. A Builder
 * collects module instances, and build() rejects missing required modules and creates defaults for
 * the rest. The private constructor then runs initialize(), which links providers into a
 * dependency chain. Providers wrapped in DoubleCheck create their value on the first get() and
 * return that same value afterwards. Accessor methods either read those providers or build a new
 * object on every call. The inject overloads set fields on objects created elsewhere, drawing on
 * the same providers.
 */
package com.rendarex.data.di.component;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.DatabaseHelper_Factory;
import com.rendarex.data.database.event.EventLocalStorageManager;
import com.rendarex.data.database.order.data.OrdersLocalStorageManager;
import com.rendarex.data.database.seatLocation.SeatInfoStorage_Factory;
import com.rendarex.data.database.seatLocation.SeatLocationLocalStorage;
import com.rendarex.data.database.ticket.TicketLocalStorageManager;
import com.rendarex.data.database.ticket.TicketSharedPreferencesManager;
import com.rendarex.data.di.module.AppModule;
import com.rendarex.data.di.module.AppModule_ProvideContext$data_thfcReleaseFactory;
import com.rendarex.data.di.module.AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory;
import com.rendarex.data.di.module.BasketModule;
import com.rendarex.data.di.module.BasketModule_ProvideAudioInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideBasketManagerFactory;
import com.rendarex.data.di.module.BasketModule_ProvideBasketV3InteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideButtonInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideCollectionPointInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideCreditInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideLightShowInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideOldBasketInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideQuizInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideSocialPostInteractorFactory;
import com.rendarex.data.di.module.BasketModule_ProvideUserInteractorFactory;
import com.rendarex.data.di.module.DynamicFormModule;
import com.rendarex.data.di.module.DynamicFormModule_ProvidesFormInteractorFactory;
import com.rendarex.data.di.module.EventModule;
import com.rendarex.data.di.module.EventModule_ProvideEventInteractorFactory;
import com.rendarex.data.di.module.FirebaseModule;
import com.rendarex.data.di.module.FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory;
import com.rendarex.data.di.module.FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory;
import com.rendarex.data.di.module.FixtureModule;
import com.rendarex.data.di.module.FixtureModule_ProvideFixtureInteractorFactory;
import com.rendarex.data.di.module.FulfilmentPointModule;
import com.rendarex.data.di.module.FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory;
import com.rendarex.data.di.module.FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory;
import com.rendarex.data.di.module.LocalStorageModule;
import com.rendarex.data.di.module.LocalStorageModule_ProvideEventLocalStorageManagerFactory;
import com.rendarex.data.di.module.LocalStorageModule_ProvideTicketLocalStorageManagerFactory;
import com.rendarex.data.di.module.NetworkModule;
import com.rendarex.data.di.module.NetworkModule_ProvideCache$data_thfcReleaseFactory;
import com.rendarex.data.di.module.NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory;
import com.rendarex.data.di.module.OfferModule;
import com.rendarex.data.di.module.OfferModule_ProvideOfferInteractorFactory;
import com.rendarex.data.di.module.OfferModule_ProvideOfferRepositoryFactory;
import com.rendarex.data.di.module.OfferModule_ProvideProductInteractorFactory;
import com.rendarex.data.di.module.OrderModule;
import com.rendarex.data.di.module.OrderModule_ProvideDisplayInteractorFactory;
import com.rendarex.data.di.module.OrderModule_ProvideOrdersLocalStorageManagerFactory;
import com.rendarex.data.di.module.OrderModule_ProvideRedemptionInteractorFactory;
import com.rendarex.data.di.module.OrderModule_ProvidesOrderInteractorFactory;
import com.rendarex.data.di.module.PaymentModule;
import com.rendarex.data.di.module.PaymentModule_ProvidePayPalInteractorFactory;
import com.rendarex.data.di.module.PaymentModule_ProvidePayPalManagerFactory;
import com.rendarex.data.di.module.PaymentModule_ProvidePaymentManagerFactory;
import com.rendarex.data.di.module.PaymentModule_ProvideStripeFactory;
import com.rendarex.data.di.module.PaymentModule_ProvideStripeInteractorFactory;
import com.rendarex.data.di.module.PaymentModule_ProvideStripeLibraryManagerFactory;
import com.rendarex.data.di.module.PaymentModule_ProvideStripeManagerFactory;
import com.rendarex.data.di.module.PreferencesModule;
import com.rendarex.data.di.module.PreferencesModule_ProvidePreferences$data_thfcReleaseFactory;
import com.rendarex.data.di.module.PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory;
import com.rendarex.data.di.module.SeatDeliveryModule;
import com.rendarex.data.di.module.SeatDeliveryModule_ProvideSeatLocationStorageFactory;
import com.rendarex.data.di.module.TicketModule;
import com.rendarex.data.di.module.TicketModule_ProvideTicketInteractorFactory;
import com.rendarex.data.di.module.V1RestClientModule;
import com.rendarex.data.di.module.V1RestClientModule_ProvideApiService$data_thfcReleaseFactory;
import com.rendarex.data.di.module.V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory;
import com.rendarex.data.di.module.V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory;
import com.rendarex.data.di.module.V2RestClientModule;
import com.rendarex.data.di.module.V2RestClientModule_ProvideApiServiceFactory;
import com.rendarex.data.di.module.V2RestClientModule_ProvideOkHttpClientFactory;
import com.rendarex.data.di.module.V2RestClientModule_ProvideRetrofitFactory;
import com.rendarex.data.di.module.V3RestClientModule;
import com.rendarex.data.di.module.V3RestClientModule_ProvideApiService$data_thfcReleaseFactory;
import com.rendarex.data.di.module.V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory;
import com.rendarex.data.di.module.V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.address.AddressInteractorImpl;
import com.rendarex.data.interactor.address.AddressInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketManageable;
import com.rendarex.data.interactor.basket.BasketManager;
import com.rendarex.data.interactor.basket.BasketV3Interactor;
import com.rendarex.data.interactor.button.ButtonInteractor;
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractor;
import com.rendarex.data.interactor.credit.CreditInteractor;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.interactor.device.DeviceInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.display.DisplayInteractor;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractor;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.event.EventInteractor;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.fixture.FixtureInteractor;
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractor;
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractorImpl;
import com.rendarex.data.interactor.lightshow.LightshowInteractor;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.interactor.payment.PayPalInteractor;
import com.rendarex.data.interactor.payment.StripeInteractor;
import com.rendarex.data.interactor.payment.StripeInteractorImpl;
import com.rendarex.data.interactor.payment.StripeInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.player.AudioInteractor;
import com.rendarex.data.interactor.product.ProductInteractor;
import com.rendarex.data.interactor.push.DefaultPushInteractor;
import com.rendarex.data.interactor.push.DefaultPushInteractor_MembersInjector;
import com.rendarex.data.interactor.quiz.QuizInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.socialPost.SocialPostInteractor;
import com.rendarex.data.interactor.socialPost.SocialPostInteractorImpl;
import com.rendarex.data.interactor.tabbar.TabBarInteractorImpl;
import com.rendarex.data.interactor.tabbar.TabBarInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.tickets.TicketInteractor;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.user.UserInteractor;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.interceptor.CacheRequestInterceptor;
import com.rendarex.data.interceptor.CacheRequestInterceptor_MembersInjector;
import com.rendarex.data.manager.payment.PayPalManager;
import com.rendarex.data.manager.payment.PaymentManager;
import com.rendarex.data.manager.payment.StripeLibraryManager;
import com.rendarex.data.manager.payment.StripeManager;
import com.rendarex.data.manager.payment.StripeManagerImpl;
import com.rendarex.data.manager.payment.StripeManagerImpl_MembersInjector;
import com.rendarex.data.repository.banner.BannerRepository;
import com.rendarex.data.repository.basket.BasketRepository;
import com.rendarex.data.repository.basket.BasketRepository_MembersInjector;
import com.rendarex.data.repository.button.ButtonRepository;
import com.rendarex.data.repository.click.WidgetClickRepositoryImpl;
import com.rendarex.data.repository.click.WidgetClickRepositoryImpl_MembersInjector;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;
import com.rendarex.data.repository.countdown.CountdownRepository;
import com.rendarex.data.repository.countdown.CountdownRepository_MembersInjector;
import com.rendarex.data.repository.device.DeviceRepository;
import com.rendarex.data.repository.device.DeviceRepository_MembersInjector;
import com.rendarex.data.repository.display.DisplayRepository;
import com.rendarex.data.repository.dynamicForm.DynamicFormRepository;
import com.rendarex.data.repository.dynamicForm.DynamicFormRepository_MembersInjector;
import com.rendarex.data.repository.event.EventRepository;
import com.rendarex.data.repository.event.EventRepository_Factory;
import com.rendarex.data.repository.fixture.FixtureRepository;
import com.rendarex.data.repository.fixture.FixtureRepository_MembersInjector;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepositoryImpl;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository_MembersInjector;
import com.rendarex.data.repository.lightshow.LightshowRepository;
import com.rendarex.data.repository.location.LocationRepository;
import com.rendarex.data.repository.location.LocationRepository_MembersInjector;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;
import com.rendarex.data.repository.menus.MenusRepository;
import com.rendarex.data.repository.news.NewsItemRepository;
import com.rendarex.data.repository.news.NewsItemRepository_MembersInjector;
import com.rendarex.data.repository.offer.OfferRepository;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.repository.payment.StripeRepository;
import com.rendarex.data.repository.photo.PhotoRepository;
import com.rendarex.data.repository.photo.PhotoRepository_MembersInjector;
import com.rendarex.data.repository.player.AudioRepository;
import com.rendarex.data.repository.product.ProductRepository;
import com.rendarex.data.repository.quiz.QuizRepository;
import com.rendarex.data.repository.socialPost.SocialPostRepository;
import com.rendarex.data.repository.socialPost.SocialPostRepository_Factory;
import com.rendarex.data.repository.socialPost.SocialPostRepository_MembersInjector;
import com.rendarex.data.repository.tickets.TicketRepository;
import com.rendarex.data.repository.tickets.TicketRepository_MembersInjector;
import com.rendarex.data.repository.user.UserRepository;
import com.rendarex.data.repository.venue.VenueRepository;
import com.rendarex.data.repository.venue.VenueRepository_MembersInjector;
import com.rendarex.data.repository.vote.VoteRepository;
import com.rendarex.data.repository.widget.WidgetRepository;
import com.rendarex.data.service.OrderRedemptionService;
import com.rendarex.data.service.OrderRedemptionService_MembersInjector;
import com.rendarex.data.shared.RemoteConfig;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.data.util.CacheUtil_MembersInjector;
import com.rendarex.data.util.NetworkUtil;
import com.rendarex.data.util.NetworkUtil_Factory;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.OAuthManager_MembersInjector;
import com.rendarex.data.util.strings.DeviceStrings;
import com.stripe.android.Stripe;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each instance owns its own memoized providers, so two components built from separate build()
 * calls never share a cached client, service or preferences object. Every field below is assigned
 * once in initialize() and read-only afterwards.
 */
public final class DaggerDataComponent implements DataComponent {
    /**
     * Kept so that accessors and injectors can ask AppModule for the Context directly instead of
     * going through contextProvider; both routes reach the same module instance.
     */
    private AppModule appModule;
    /**
     * Stored for the accessor methods that pass the module into its proxy calls, such as
     * audioInteractor(), buttonInteractor(), quizInteractor() and userInteractor().
     */
    private BasketModule basketModule;
    /**
     * Read by displayInteractor(), orderInteractor(), ordersLocalStorage() and
     * redemptionInteractor(); build() supplies a default OrderModule when none was set.
     */
    private OrderModule orderModule;
    private DynamicFormModule dynamicFormModule;
    private TicketModule ticketModule;
    private SeatDeliveryModule seatDeliveryModule;
    private FulfilmentPointModule fulfilmentPointModule;
    private OfferModule offerModule;
    /**
     * Not wrapped in DoubleCheck, so nothing in this class memoizes what it yields. The V1, V2 and
     * V3 client providers all capture it, and each of those clients is memoized on its own.
     */
    private NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory okHttpBuilderProvider;
    /**
     * Memoized Preferences: the object passed to most interactors, repositories and injectors
     * here, so state written through one is seen by all of them.
     */
    private Provider<Preferences> preferencesProvider;
    private Provider<SeatSelectionPreferences> seatPreferencesProvider;
    /**
     * Unscoped Context provider that almost every other provider captures, so it has to be created
     * before any of them.
     */
    private AppModule_ProvideContext$data_thfcReleaseFactory contextProvider;
    /**
     * The V1 client. okHttpClient() returns this one rather than the V2 or V3 clients.
     */
    private Provider<OkHttpClient> v1OkHttpClientProvider;
    private Provider<Retrofit> v1RetrofitProvider;
    private Provider<OkHttpClient> v2OkHttpClientProvider;
    private Provider<Retrofit> v2RetrofitProvider;
    private Provider<RendaRexApiService> rendaRexApiServiceProvider;
    private Provider<OkHttpClient> v3OkHttpClientProvider;
    private Provider<Retrofit> v3RetrofitProvider;
    private Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    /**
     * One shared instance, used both by the EventRepository inside eventInteractorProvider and by
     * the EventRepository built for each EventFavoriteInteractorImpl injection.
     */
    private Provider<EventLocalStorageManager> eventLocalStorageManagerProvider;
    private Provider<AlriZaApiService> alriZaApiServiceProvider;
    private Provider<FirebaseRemoteConfig> remoteConfigProvider;
    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    /**
     * Wraps the memoized Stripe object, so the library manager and the Stripe instance are each
     * created at most once per component.
     */
    private Provider<StripeLibraryManager> stripeLibraryManagerProvider;
    private Provider<PayPalManager> payPalManagerProvider;
    private Provider<BasketV3Interactor> basketV3InteractorProvider;
    /**
     * A plain factory without DoubleCheck. Its only consumer here is basketManagerProvider, which
     * is memoized, so in practice it is asked for a value once.
     */
    private SeatInfoStorage_Factory seatInfoStorageProvider;
    private Provider<BasketManageable> basketManagerProvider;
    /**
     * The same memoized StripeInteractor feeds stripeManagerProvider and paymentManagerProvider,
     * so both managers share one interactor.
     */
    private Provider<StripeInteractor> stripeInteractorProvider;
    private Provider<PaymentManager> paymentManagerProvider;
    private Provider<TicketLocalStorageManager> ticketLocalStorageManagerProvider;
    /**
     * Memoized so that the Cache captured by the OkHttp builder, the one returned by cache() and
     * the one injected into CacheUtil are the same object.
     */
    private Provider<Cache> cacheProvider;
    /**
     * Shared by networkUtil(), TicketInteractorImpl injection and CacheRequestInterceptor
     * injection.
     */
    private Provider<NetworkUtil> networkUtilProvider;
    private Provider<FulfilmentPointInteractor> fulfilmentPointInteractorProvider;
    private Provider<EventInteractor> eventInteractorProvider;
    private Provider<FixtureInteractor> fixtureInteractorProvider;
    private Provider<StripeManager> stripeManagerProvider;
    private Provider<PayPalInteractor> payPalInteractorProvider;
    private Provider<Stripe> stripeProvider;
    /**
     * Unscoped. Its only consumer is the memoized basketInteractorProvider, so it is requested
     * when that interactor is first built.
     */
    private DatabaseHelper_Factory databaseHelperProvider;
    private Provider<BasketInteractor> basketInteractorProvider;

    /**
     * Private, so build() is the only path in. The builder's fields are therefore validated and
     * defaulted before initialize() reads them.
     */
    private DaggerDataComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point. Callers chain the module setters and then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider in dependency order. A provider must already be assigned before any
     * later create(...) call captures it, because create() stores the reference it is given at
     * that moment; moving an assignment below its first use would capture null and fail on the
     * first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.appModule = builder.appModule;
        // Created first because the cache, the three client stacks, preferences, storage, Firebase
        // analytics, Stripe and NetworkUtil all capture it.
        this.contextProvider = AppModule_ProvideContext$data_thfcReleaseFactory.create(builder.appModule);
        // Needs only the network module and the Context. It must come before
        // okHttpBuilderProvider, which captures it.
        this.cacheProvider =
                DoubleCheck.provider(NetworkModule_ProvideCache$data_thfcReleaseFactory.create(builder.networkModule, contextProvider));
        // Feeds all three client stacks below, so it is assigned before the first of them.
        this.okHttpBuilderProvider =
                NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory.create(
                        builder.networkModule, contextProvider, cacheProvider);
        // V1 stack: client, then Retrofit, then AlriZaApiService. Each step is memoized and
        // depends on the one before, so these three assignments must stay in this order.
        this.v1OkHttpClientProvider =
                DoubleCheck.provider(
                        V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory.create(
                                builder.v1RestClientModule, okHttpBuilderProvider));
        // Needs the memoized V1 client assigned just above. Unlike the V2 and V3 clients, the V1
        // client does not take contextProvider.
        this.v1RetrofitProvider =
                DoubleCheck.provider(
                        V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory.create(
                                builder.v1RestClientModule, contextProvider, v1OkHttpClientProvider));
        // Exposed as alriZaApiServiceProvider even though it is built from the V1 module.
        // Every AlriZaApiService consumer in this component receives this one instance.
        this.alriZaApiServiceProvider =
                DoubleCheck.provider(
                        V1RestClientModule_ProvideApiService$data_thfcReleaseFactory.create(
                                builder.v1RestClientModule, v1RetrofitProvider));
        // V2 stack, in the same order as V1. Its result, RendaRexApiService, is used by audio,
        // collection point and authentication.
        this.v2OkHttpClientProvider =
                DoubleCheck.provider(
                        V2RestClientModule_ProvideOkHttpClientFactory.create(
                                builder.v2RestClientModule, contextProvider, okHttpBuilderProvider));
        // Captures v2OkHttpClientProvider. Reordering these two lines would capture null.
        this.v2RetrofitProvider =
                DoubleCheck.provider(
                        V2RestClientModule_ProvideRetrofitFactory.create(
                                builder.v2RestClientModule, contextProvider, v2OkHttpClientProvider));
        // Memoized, so audioInteractor(), collectionPointInteractor(), rendaRexApiService() and
        // AuthenticationInteractorImpl injection all receive one RendaRexApiService.
        this.rendaRexApiServiceProvider =
                DoubleCheck.provider(
                        V2RestClientModule_ProvideApiServiceFactory.create(
                                builder.v2RestClientModule, v2RetrofitProvider));
        // V3 stack. rendaRexApiServiceV3Provider is the most widely used dependency below, so it
        // must be assigned before the payment, fulfilment and event providers that capture it.
        this.v3OkHttpClientProvider =
                DoubleCheck.provider(
                        V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory.create(
                                builder.v3RestClientModule, contextProvider, okHttpBuilderProvider));
        // The V3 Retrofit takes the Context as well as the memoized V3 client.
        this.v3RetrofitProvider =
                DoubleCheck.provider(
                        V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory.create(
                                builder.v3RestClientModule, contextProvider, v3OkHttpClientProvider));
        // Every V3 repository, login injector and the PayPal interactor share this one service
        // instance.
        this.rendaRexApiServiceV3Provider =
                DoubleCheck.provider(
                        V3RestClientModule_ProvideApiService$data_thfcReleaseFactory.create(
                                builder.v3RestClientModule, v3RetrofitProvider));
        // Takes only the Context and no module instance, which is why LocalStorageModule can be
        // left out of the builder.
        this.eventLocalStorageManagerProvider =
                DoubleCheck.provider(LocalStorageModule_ProvideEventLocalStorageManagerFactory.create(contextProvider));
        // Both preference providers come from the same PreferencesModule instance, which build()
        // creates when none was set.
        this.preferencesProvider =
                DoubleCheck.provider(
                        PreferencesModule_ProvidePreferences$data_thfcReleaseFactory.create(
                                builder.preferencesModule, contextProvider));
        // Separate from preferencesProvider; only seatPreferences() reads it here.
        this.seatPreferencesProvider =
                DoubleCheck.provider(
                        PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory.create(
                                builder.preferencesModule, contextProvider));
        // Memoized raw Firebase object. remoteConfig() wraps it in a new RemoteConfig on every
        // call, so the wrappers differ while the underlying FirebaseRemoteConfig is shared.
        this.remoteConfigProvider =
                DoubleCheck.provider(FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory.create(builder.firebaseModule));
        // Built from the FirebaseModule and the Context; firebaseAnalytics() returns the single
        // instance.
        this.firebaseAnalyticsProvider =
                DoubleCheck.provider(
                        FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory.create(
                                builder.firebaseModule, contextProvider));
        // PaymentModule factories take no module instance, which is why paymentModule() in the
        // builder does not keep its argument.
        this.stripeProvider =
                DoubleCheck.provider(PaymentModule_ProvideStripeFactory.create(contextProvider));
        this.stripeLibraryManagerProvider =
                DoubleCheck.provider(PaymentModule_ProvideStripeLibraryManagerFactory.create(stripeProvider));
        // Captures the V3 service, so it must follow rendaRexApiServiceV3Provider.
        this.payPalInteractorProvider =
                DoubleCheck.provider(PaymentModule_ProvidePayPalInteractorFactory.create(rendaRexApiServiceV3Provider));
        // Depends on the PayPal interactor just above; payPalManager() returns the memoized
        // manager.
        this.payPalManagerProvider =
                DoubleCheck.provider(PaymentModule_ProvidePayPalManagerFactory.create(payPalInteractorProvider));
        // Created with no dependencies. It must precede stripeManagerProvider and
        // paymentManagerProvider, which both capture it.
        this.stripeInteractorProvider =
                DoubleCheck.provider(PaymentModule_ProvideStripeInteractorFactory.create());
        // Combines the shared StripeInteractor with the shared Preferences.
        this.stripeManagerProvider =
                DoubleCheck.provider(
                        PaymentModule_ProvideStripeManagerFactory.create(
                                stripeInteractorProvider, preferencesProvider));
        // Copied here, before the basket providers, although those providers are built from
        // BasketModule factories that take no module argument; the accessors are what read this
        // field.
        this.basketModule = builder.basketModule;
        // No dependencies. basketManagerProvider captures it, so it has to be assigned first.
        this.basketV3InteractorProvider =
                DoubleCheck.provider(BasketModule_ProvideBasketV3InteractorFactory.create());
        // A nested factory: SeatInfoStorage gets its seat location storage from
        // SeatDeliveryModule. Neither level is memoized, so this storage object differs from the
        // one seatLocationStorage() returns.
        this.seatInfoStorageProvider =
                SeatInfoStorage_Factory.create(
                        SeatDeliveryModule_ProvideSeatLocationStorageFactory.create(
                                builder.seatDeliveryModule, contextProvider));
        // The basket manager combines the V3 basket interactor, preferences and seat info storage.
        // All three are captured here, so they must be assigned above.
        this.basketManagerProvider =
                DoubleCheck.provider(
                        BasketModule_ProvideBasketManagerFactory.create(
                                basketV3InteractorProvider, preferencesProvider, seatInfoStorageProvider));
        // Shares the StripeInteractor with stripeManagerProvider. The PaymentManager injected into
        // StripeManagerImpl is this memoized one.
        this.paymentManagerProvider =
                DoubleCheck.provider(PaymentModule_ProvidePaymentManagerFactory.create(stripeInteractorProvider));
        this.ticketLocalStorageManagerProvider =
                DoubleCheck.provider(LocalStorageModule_ProvideTicketLocalStorageManagerFactory.create(contextProvider));
        this.networkUtilProvider =
                DoubleCheck.provider(NetworkUtil_Factory.create(contextProvider));
        // The repository factory inside is unscoped, but since the interactor is memoized it
        // builds the repository once. fulfilmentPointRepository() builds separate repositories on
        // each call.
        this.fulfilmentPointInteractorProvider =
                DoubleCheck.provider(
                        FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory.create(
                                FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory.create(
                                        builder.fulfilmentPointModule, rendaRexApiServiceV3Provider)));
        // Mixes the V1 AlriZa service with a V3-backed EventRepository. Both event storage and
        // preferences must already be assigned. EventModule is never given a module instance.
        this.eventInteractorProvider =
                DoubleCheck.provider(
                        EventModule_ProvideEventInteractorFactory.create(
                                preferencesProvider,
                                alriZaApiServiceProvider,
                                contextProvider,
                                EventRepository_Factory.create(rendaRexApiServiceV3Provider, eventLocalStorageManagerProvider, preferencesProvider)));
        // No dependencies and no module instance, so fixtureModule() in the builder has nothing to
        // store.
        this.fixtureInteractorProvider =
                DoubleCheck.provider(FixtureModule_ProvideFixtureInteractorFactory.create());
        // These module copies are plain field reads of the builder. They have no order dependency
        // among themselves; they only need to be set before any accessor runs, which the
        // constructor guarantees.
        this.orderModule = builder.orderModule;
        this.dynamicFormModule = builder.dynamicFormModule;
        this.ticketModule = builder.ticketModule;
        this.seatDeliveryModule = builder.seatDeliveryModule;
        this.fulfilmentPointModule = builder.fulfilmentPointModule;
        this.offerModule = builder.offerModule;
        // Unscoped DatabaseHelper factory. It must precede basketInteractorProvider, which
        // captures it.
        this.databaseHelperProvider =
                DatabaseHelper_Factory.create(contextProvider);
        // The only basket provider built with builder.basketModule. It is memoized, so
        // basketInteractor() returns one shared instance.
        this.basketInteractorProvider =
                DoubleCheck.provider(
                        BasketModule_ProvideOldBasketInteractorFactory.create(
                                builder.basketModule, databaseHelperProvider, preferencesProvider));
    }

    /**
     * Goes to AppModule directly rather than through contextProvider; both ask the same module for
     * its Context.
     */
    @Override
    public Context appContext() {
        return AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule);
    }

    /**
     * Builds a new AudioRepository around the shared V2 service on each call, then hands it to
     * BasketModule for the interactor.
     */
    @Override
    public AudioInteractor audioInteractor() {
        return BasketModule_ProvideAudioInteractorFactory.proxyProvideAudioInteractor(
                basketModule,
                new AudioRepository(rendaRexApiServiceProvider.get()));
    }

    /**
     * Memoized: every call returns the instance created on the first call.
     */
    @Override
    public BasketInteractor basketInteractor() {
        return basketInteractorProvider.get();
    }

    /**
     * Same object that basketManagerProvider received when the basket manager was first built.
     */
    @Override
    public BasketV3Interactor basketInteractorV3() {
        return basketV3InteractorProvider.get();
    }

    /**
     * Memoized; its seat info storage was fixed when it was first created.
     */
    @Override
    public BasketManageable basketManager() {
        return basketManagerProvider.get();
    }

    /**
     * A new ButtonRepository per call, backed by the shared V3 service.
     */
    @Override
    public ButtonInteractor buttonInteractor() {
        return BasketModule_ProvideButtonInteractorFactory.proxyProvideButtonInteractor(
                basketModule,
                new ButtonRepository(rendaRexApiServiceV3Provider.get()));
    }

    /**
     * The Cache that also backs the OkHttp builder for all three client stacks.
     */
    @Override
    public Cache cache() {
        return cacheProvider.get();
    }

    /**
     * Not memoized. It uses the V2 service (RendaRexApiService), not V3.
     */
    @Override
    public CollectionPointInteractor collectionPointInteractor() {
        return BasketModule_ProvideCollectionPointInteractorFactory.proxyProvideCollectionPointInteractor(
                basketModule,
                new CollectionPointRepository(rendaRexApiServiceProvider.get()));
    }

    /**
     * The V1 service; the existing alriZaApiServiceProvider comment explains the naming.
     */
    @Override
    public AlriZaApiService alrizaApiService() {
        return alriZaApiServiceProvider.get();
    }

    /**
     * A new interactor on each call. The preferences and the AlriZa service it receives are
     * the shared instances.
     */
    @Override
    public CreditInteractor creditInteractor() {
        return BasketModule_ProvideCreditInteractorFactory.proxyProvideCreditInteractor(
                basketModule,
                preferencesProvider.get(),
                alriZaApiServiceProvider.get());
    }

    /**
     * Each call wraps the shared V3 service in a new DisplayRepository and passes it to
     * OrderModule.
     */
    @Override
    public DisplayInteractor displayInteractor() {
        return OrderModule_ProvideDisplayInteractorFactory.proxyProvideDisplayInteractor(
                orderModule,
                new DisplayRepository(rendaRexApiServiceV3Provider.get()));
    }

    /**
     * Returns the memoized EventInteractor assembled in initialize().
     */
    @Override
    public EventInteractor eventInteractor() {
        return eventInteractorProvider.get();
    }

    /**
     * Same storage manager that the event repositories receive.
     */
    @Override
    public EventLocalStorageManager eventLocalStorageManager() {
        return eventLocalStorageManagerProvider.get();
    }

    /**
     * One analytics object per component.
     */
    @Override
    public FirebaseAnalytics firebaseAnalytics() {
        return firebaseAnalyticsProvider.get();
    }

    /**
     * Not memoized in this class: each call asks AppModule for a dispatcher with the module's
     * Context. redemptionInteractor() calls this, so each redemption interactor gets its own.
     */
    @Override
    public FirebaseJobDispatcher firebaseJobDispatcher() {
        return AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory.proxyProvideFirebaseJobDispatcher$data_thfcRelease(appModule,
                AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * Memoized FixtureInteractor built with no dependencies.
     */
    @Override
    public FixtureInteractor fixtureInteractor() {
        return fixtureInteractorProvider.get();
    }

    /**
     * DynamicFormModule builds the interactor with no dependencies from this component.
     * DynamicFormInteractorImpl instances get their preferences only through
     * inject(DynamicFormInteractorImpl).
     */
    @Override
    public DynamicFormInteractor formInteractor() {
        return DynamicFormModule_ProvidesFormInteractorFactory.proxyProvidesFormInteractor(dynamicFormModule);
    }

    /**
     * The memoized interactor whose repository was built once in initialize().
     */
    @Override
    public FulfilmentPointInteractor fulfilmentPointInteractor() {
        return fulfilmentPointInteractorProvider.get();
    }

    /**
     * Not memoized: each call returns a repository separate from the one inside
     * fulfilmentPointInteractorProvider, though both use the same V3 service.
     */
    @Override
    public FulfilmentPointRepository fulfilmentPointRepository() {
        return FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory.proxyProvideFulfilmentPointRepository(
                fulfilmentPointModule,
                rendaRexApiServiceV3Provider.get());
    }

    /**
     * Each non-empty inject overload delegates to a private helper that sets fields through the
     * matching MembersInjector. The helper's return value is ignored here.
     */
    @Override
    public void inject(AddressInteractorImpl instance) {
        injectAddressInteractor(instance);
    }

    /**
     * Empty body: the instance is left as passed in, and nothing in this component is set on it.
     */
    @Override
    public void inject(BannerInteractorImpl instance) {
    }

    @Override
    public void inject(BasketManager instance) {
    }

    @Override
    public void inject(CreditInteractorImpl instance) {
    }

    /**
     * Sets the Context and the shared Preferences.
     */
    @Override
    public void inject(DeviceInteractorImpl instance) {
        injectDeviceInteractor(instance);
    }

    /**
     * Sets only the shared Preferences.
     */
    @Override
    public void inject(DynamicFormInteractorImpl instance) {
        injectDynamicFormInteractor(instance);
    }

    @Override
    public void inject(EventInteractorImpl instance) {
    }

    /**
     * Sets the Context and a new EventRepository for each call.
     */
    @Override
    public void inject(EventFavoriteInteractorImpl instance) {
        injectEventFavoriteInteractor(instance);
    }

    @Override
    public void inject(FulfilmentPointInteractorImpl instance) {
    }

    /**
     * Sets preferences and the V3 service.
     */
    @Override
    public void inject(LocationGroupInteractorImpl instance) {
        injectLocationGroupInteractor(instance);
    }

    /**
     * The three login overloads each receive only the shared V3 service.
     */
    @Override
    public void inject(LoginCliveInteractorImpl instance) {
        injectLoginCliveInteractor(instance);
    }

    @Override
    public void inject(LoginSSOInteractorImpl instance) {
        injectLoginSSOInteractor(instance);
    }

    @Override
    public void inject(LoginSocialInteractorImpl instance) {
        injectLoginSocialInteractor(instance);
    }

    @Override
    public void inject(OrderInteractorImpl instance) {
    }

    /**
     * Sets a new StripeRepository and the Context.
     */
    @Override
    public void inject(StripeInteractorImpl instance) {
        injectStripeInteractor(instance);
    }

    /**
     * Sets only the V3 service.
     */
    @Override
    public void inject(DefaultPushInteractor instance) {
        injectDefaultPushInteractor(instance);
    }

    @Override
    public void inject(RedemptionInteractorImpl instance) {
    }

    /**
     * Sets the AlriZa (V1) service, not V3.
     */
    @Override
    public void inject(TiersInteractorImpl instance) {
        injectTiersInteractor(instance);
    }

    @Override
    public void inject(SocialPostInteractorImpl instance) {
    }

    /**
     * Sets a new RemoteConfig wrapper around the shared Firebase config.
     */
    @Override
    public void inject(TabBarInteractorImpl instance) {
        injectTabBarInteractor(instance);
    }

    /**
     * Sets a new TicketSharedPreferencesManager and the shared NetworkUtil.
     */
    @Override
    public void inject(TicketInteractorImpl instance) {
        injectTicketInteractor(instance);
    }

    /**
     * The only injector that sets both the V2 and the V3 service.
     */
    @Override
    public void inject(AuthenticationInteractorImpl instance) {
        injectAuthenticationInteractor(instance);
    }

    @Override
    public void inject(VenueInteractorImpl instance) {
    }

    @Override
    public void inject(VoteInteractor instance) {
    }

    /**
     * Sets the shared NetworkUtil only.
     */
    @Override
    public void inject(CacheRequestInterceptor instance) {
        injectCacheRequestInterceptor(instance);
    }

    /**
     * Sets the memoized PaymentManager, the same one paymentManager() returns.
     */
    @Override
    public void inject(StripeManagerImpl instance) {
        injectStripeManager(instance);
    }

    @Override
    public void inject(BannerRepository instance) {
    }

    /**
     * From here on, each non-empty repository overload sets the V3 service, and some also set the
     * shared Preferences.
     */
    @Override
    public void inject(BasketRepository instance) {
        injectBasketRepository(instance);
    }

    @Override
    public void inject(ButtonRepository instance) {
    }

    @Override
    public void inject(WidgetClickRepositoryImpl instance) {
        injectWidgetClickRepository(instance);
    }

    @Override
    public void inject(CollectionPointRepository instance) {
    }

    @Override
    public void inject(CountdownRepository instance) {
        injectCountdownRepository(instance);
    }

    @Override
    public void inject(DeviceRepository instance) {
        injectDeviceRepository(instance);
    }

    @Override
    public void inject(DynamicFormRepository instance) {
        injectDynamicFormRepository(instance);
    }

    @Override
    public void inject(EventRepository instance) {
    }

    @Override
    public void inject(FixtureRepository instance) {
        injectFixtureRepository(instance);
    }

    @Override
    public void inject(FulfilmentPointRepositoryImpl instance) {
    }

    @Override
    public void inject(LeagueTableRepository instance) {
        injectLeagueTableRepository(instance);
    }

    @Override
    public void inject(LightshowRepository instance) {
    }

    @Override
    public void inject(LocationRepository instance) {
        injectLocationRepository(instance);
    }

    @Override
    public void inject(LoyaltyRepository instance) {
    }

    @Override
    public void inject(MenusRepository instance) {
    }

    @Override
    public void inject(NewsItemRepository instance) {
        injectNewsItemRepository(instance);
    }

    @Override
    public void inject(OfferRepository instance) {
    }

    @Override
    public void inject(OrderItemRepository instance) {
    }

    @Override
    public void inject(StripeRepository instance) {
    }

    @Override
    public void inject(PhotoRepository instance) {
        injectPhotoRepository(instance);
    }

    @Override
    public void inject(AudioRepository instance) {
    }

    @Override
    public void inject(ProductRepository instance) {
    }

    @Override
    public void inject(QuizRepository instance) {
    }

    /**
     * Shares its helper with socialPostInteractor(), which injects a freshly made repository the
     * same way.
     */
    @Override
    public void inject(SocialPostRepository instance) {
        injectSocialPostRepository(instance);
    }

    @Override
    public void inject(TicketRepository instance) {
        injectTicketRepository(instance);
    }

    @Override
    public void inject(UserRepository instance) {
    }

    @Override
    public void inject(VenueRepository instance) {
        injectVenueRepository(instance);
    }

    @Override
    public void inject(VoteRepository instance) {
    }

    @Override
    public void inject(WidgetRepository instance) {
    }

    /**
     * Sets a new OrderItemRepository, preferences and a new RedemptionInteractor.
     */
    @Override
    public void inject(OrderRedemptionService instance) {
        injectOrderRedemptionService(instance);
    }

    /**
     * Sets the shared Cache.
     */
    @Override
    public void inject(CacheUtil instance) {
        injectCacheUtil(instance);
    }

    /**
     * Sets preferences and the Context.
     */
    @Override
    public void inject(OAuthManager instance) {
        injectOAuthManager(instance);
    }

    /**
     * A new LightshowRepository per call over the V3 service.
     */
    @Override
    public LightshowInteractor lightShowInteractor() {
        return BasketModule_ProvideLightShowInteractorFactory.proxyProvideLightShowInteractor(
                basketModule,
                new LightshowRepository(rendaRexApiServiceV3Provider.get()));
    }

    /**
     * The V2 service.
     */
    @Override
    public RendaRexApiService rendaRexApiService() {
        return rendaRexApiServiceProvider.get();
    }

    /**
     * The V3 service used by most repositories and injectors.
     */
    @Override
    public RendaRexApiServiceV3 rendaRexApiServiceV3() {
        return rendaRexApiServiceV3Provider.get();
    }

    /**
     * The memoized NetworkUtil shared with ticket and cache-interceptor injection.
     */
    @Override
    public NetworkUtil networkUtil() {
        return networkUtilProvider.get();
    }

    /**
     * Each call builds a new DeviceStrings via offerRepositoryStrings() and a new OfferRepository.
     * The repository takes the strings, the shared preferences and the AlriZa service, in that
     * order.
     */
    @Override
    public OfferInteractor offerInteractor() {
        return OfferModule_ProvideOfferInteractorFactory.proxyProvideOfferInteractor(
                offerModule,
                new OfferRepository(offerRepositoryStrings(), preferencesProvider.get(), alriZaApiServiceProvider.get()));
    }

    /**
     * Not memoized: each call asks OfferModule for a new DeviceStrings from the Context.
     * orderInteractor() also calls it.
     */
    @Override
    public DeviceStrings offerRepositoryStrings() {
        return OfferModule_ProvideOfferRepositoryFactory.proxyProvideOfferRepository(
                offerModule,
                AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * Only the V1 client; the V2 and V3 clients are reachable only through their Retrofit
     * services.
     */
    @Override
    public OkHttpClient okHttpClient() {
        return v1OkHttpClientProvider.get();
    }

    /**
     * Arguments are evaluated left to right. Each call creates a new orders local storage, a new
     * OrderItemRepository and a new DeviceStrings, while preferences and the two services are the
     * shared instances.
     */
    @Override
    public OrderInteractor orderInteractor() {
        return OrderModule_ProvidesOrderInteractorFactory.proxyProvidesOrderInteractor(
                orderModule,
                ordersLocalStorage(),
                preferencesProvider.get(),
                orderItemRepository(),
                alriZaApiServiceProvider.get(),
                rendaRexApiServiceV3Provider.get(),
                offerRepositoryStrings());
    }

    /**
     * Not memoized: each call returns a new manager from OrderModule, so callers holding different
     * ones must not rely on in-memory state being shared.
     */
    @Override
    public OrdersLocalStorageManager ordersLocalStorage() {
        return OrderModule_ProvideOrdersLocalStorageManagerFactory.proxyProvideOrdersLocalStorageManager(
                orderModule,
                AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * Memoized PayPalManager backed by the V3-based PayPal interactor.
     */
    @Override
    public PayPalManager payPalManager() {
        return payPalManagerProvider.get();
    }

    /**
     * Shares its StripeInteractor with stripeManager().
     */
    @Override
    public PaymentManager paymentManager() {
        return paymentManagerProvider.get();
    }

    /**
     * The shared Preferences that nearly every other object here also receives.
     */
    @Override
    public Preferences preferences() {
        return preferencesProvider.get();
    }

    /**
     * A new ProductRepository per call, backed by the V3 service.
     */
    @Override
    public ProductInteractor productInteractor() {
        return OfferModule_ProvideProductInteractorFactory.proxyProvideProductInteractor(
                offerModule,
                new ProductRepository(rendaRexApiServiceV3Provider.get()));
    }

    /**
     * The QuizRepository gets both the V3 service and the shared preferences.
     */
    @Override
    public QuizInteractor quizInteractor() {
        return BasketModule_ProvideQuizInteractorFactory.proxyProvideQuizInteractor(
                basketModule,
                new QuizRepository(rendaRexApiServiceV3Provider.get(), preferencesProvider.get()));
    }

    /**
     * Builds a new job dispatcher and a new OrderItemRepository per call. When called from
     * OrderRedemptionService injection, the service and this interactor therefore hold two
     * different OrderItemRepository objects.
     */
    @Override
    public RedemptionInteractor redemptionInteractor() {
        return OrderModule_ProvideRedemptionInteractorFactory.proxyProvideRedemptionInteractor(
                orderModule,
                alriZaApiServiceProvider.get(),
                firebaseJobDispatcher(),
                preferencesProvider.get(),
                orderItemRepository());
    }

    /**
     * A new wrapper each call, all over the same memoized FirebaseRemoteConfig.
     */
    @Override
    public RemoteConfig remoteConfig() {
        return new RemoteConfig(remoteConfigProvider.get());
    }

    /**
     * A separate instance on each call, and separate from the one inside the basket manager's seat
     * info storage.
     */
    @Override
    public SeatLocationLocalStorage seatLocationStorage() {
        return SeatDeliveryModule_ProvideSeatLocationStorageFactory.proxyProvideSeatLocationStorage(
                seatDeliveryModule,
                AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * The memoized seat selection preferences, separate from preferences().
     */
    @Override
    public SeatSelectionPreferences seatPreferences() {
        return seatPreferencesProvider.get();
    }

    /**
     * Creates the repository through its no-argument factory and then sets the V3 service with the
     * injector helper. That works because the helper returns the same instance it was given.
     */
    @Override
    public SocialPostInteractor socialPostInteractor() {
        return BasketModule_ProvideSocialPostInteractorFactory.proxyProvideSocialPostInteractor(
                basketModule,
                injectSocialPostRepository(SocialPostRepository_Factory.newSocialPostRepository()));
    }

    /**
     * Memoized; wraps the single Stripe object.
     */
    @Override
    public StripeLibraryManager stripeLibraryManager() {
        return stripeLibraryManagerProvider.get();
    }

    /**
     * Memoized; shares the StripeInteractor with paymentManager().
     */
    @Override
    public StripeManager stripeManager() {
        return stripeManagerProvider.get();
    }

    /**
     * TicketModule builds the interactor with no dependencies from this component.
     */
    @Override
    public TicketInteractor ticketInteractor() {
        return TicketModule_ProvideTicketInteractorFactory.proxyProvideTicketInteractor(
                ticketModule);
    }

    /**
     * Memoized ticket storage built from the Context.
     */
    @Override
    public TicketLocalStorageManager ticketLocalStorageManager() {
        return ticketLocalStorageManagerProvider.get();
    }

    /**
     * A new UserRepository per call, holding the shared preferences and the V3 service.
     */
    @Override
    public UserInteractor userInteractor() {
        return BasketModule_ProvideUserInteractorFactory.proxyProvideUserInteractor(
                basketModule,
                new UserRepository(this.preferencesProvider.get(), rendaRexApiServiceV3Provider.get()));
    }

    /**
     * Each private helper returns the instance it was passed, so callers like
     * socialPostInteractor() can inject and use the result in one expression.
     */
    private AddressInteractorImpl injectAddressInteractor(AddressInteractorImpl instance) {
        AddressInteractorImpl_MembersInjector.injectAlriZaApiService(instance, alriZaApiServiceProvider.get());
        return instance;
    }

    /**
     * Gets the Context straight from AppModule rather than through contextProvider.
     */
    private DeviceInteractorImpl injectDeviceInteractor(DeviceInteractorImpl instance) {
        DeviceInteractorImpl_MembersInjector.injectContext(instance, AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
        DeviceInteractorImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private DynamicFormInteractorImpl injectDynamicFormInteractor(DynamicFormInteractorImpl instance) {
        DynamicFormInteractorImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    /**
     * Builds a new EventRepository directly, unlike eventInteractorProvider, which goes through
     * EventRepository_Factory. Both end up with the same shared service, storage and preferences.
     */
    private EventFavoriteInteractorImpl injectEventFavoriteInteractor(EventFavoriteInteractorImpl instance) {
        EventFavoriteInteractorImpl_MembersInjector.injectContext(instance, AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
        EventFavoriteInteractorImpl_MembersInjector.injectEventRepository(instance, new EventRepository(rendaRexApiServiceV3Provider.get(), eventLocalStorageManagerProvider.get(), preferencesProvider.get()));
        return instance;
    }

    private LocationGroupInteractorImpl injectLocationGroupInteractor(LocationGroupInteractorImpl instance) {
        LocationGroupInteractorImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        LocationGroupInteractorImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private LoginCliveInteractorImpl injectLoginCliveInteractor(LoginCliveInteractorImpl instance) {
        LoginCliveInteractorImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private LoginSSOInteractorImpl injectLoginSSOInteractor(LoginSSOInteractorImpl instance) {
        LoginSSOInteractorImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private LoginSocialInteractorImpl injectLoginSocialInteractor(LoginSocialInteractorImpl instance) {
        LoginSocialInteractorImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    /**
     * The StripeRepository is new per injection, while the V3 service behind it is shared.
     */
    private StripeInteractorImpl injectStripeInteractor(StripeInteractorImpl instance) {
        StripeInteractorImpl_MembersInjector.injectStripeRepository(instance, new StripeRepository(rendaRexApiServiceV3Provider.get()));
        StripeInteractorImpl_MembersInjector.injectContext(instance, AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
        return instance;
    }

    private DefaultPushInteractor injectDefaultPushInteractor(DefaultPushInteractor instance) {
        DefaultPushInteractor_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private TiersInteractorImpl injectTiersInteractor(TiersInteractorImpl instance) {
        TiersInteractorImpl_MembersInjector.injectAlriZaApiService(instance, alriZaApiServiceProvider.get());
        return instance;
    }

    /**
     * Calls remoteConfig(), so each injected TabBarInteractorImpl gets its own wrapper.
     */
    private TabBarInteractorImpl injectTabBarInteractor(TabBarInteractorImpl instance) {
        TabBarInteractorImpl_MembersInjector.injectRemoteConfig(instance, remoteConfig());
        return instance;
    }

    /**
     * The shared-preferences manager is new per injection, and the NetworkUtil is the memoized
     * one.
     */
    private TicketInteractorImpl injectTicketInteractor(TicketInteractorImpl instance) {
        TicketInteractorImpl_MembersInjector.injectTicketSharedPreferencesManager(instance, ticketSharedPreferencesManager());
        TicketInteractorImpl_MembersInjector.injectNetworkUtil(instance, networkUtilProvider.get());
        return instance;
    }

    /**
     * Sets three fields; only this injector hands out the V2 RendaRexApiService alongside V3.
     */
    private AuthenticationInteractorImpl injectAuthenticationInteractor(AuthenticationInteractorImpl instance) {
        AuthenticationInteractorImpl_MembersInjector.injectRendaRexApiService(instance, rendaRexApiServiceProvider.get());
        AuthenticationInteractorImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        AuthenticationInteractorImpl_MembersInjector.injectContext(instance, AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
        return instance;
    }

    private CacheRequestInterceptor injectCacheRequestInterceptor(CacheRequestInterceptor instance) {
        CacheRequestInterceptor_MembersInjector.injectNetworkUtil(instance, networkUtilProvider.get());
        return instance;
    }

    /**
     * Uses the memoized PaymentManager, so StripeManagerImpl and paymentManager() callers share
     * one.
     */
    private StripeManagerImpl injectStripeManager(StripeManagerImpl instance) {
        StripeManagerImpl_MembersInjector.injectPaymentManager(instance, paymentManagerProvider.get());
        return instance;
    }

    private BasketRepository injectBasketRepository(BasketRepository instance) {
        BasketRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private WidgetClickRepositoryImpl injectWidgetClickRepository(WidgetClickRepositoryImpl instance) {
        WidgetClickRepositoryImpl_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private CountdownRepository injectCountdownRepository(CountdownRepository instance) {
        CountdownRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private DeviceRepository injectDeviceRepository(DeviceRepository instance) {
        DeviceRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private DynamicFormRepository injectDynamicFormRepository(DynamicFormRepository instance) {
        DynamicFormRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    /**
     * Fixture, league table, location, news, photo and venue repositories each get the V3 service
     * and the shared Preferences.
     */
    private FixtureRepository injectFixtureRepository(FixtureRepository instance) {
        FixtureRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        FixtureRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private LeagueTableRepository injectLeagueTableRepository(LeagueTableRepository instance) {
        LeagueTableRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        LeagueTableRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private LocationRepository injectLocationRepository(LocationRepository instance) {
        LocationRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        LocationRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private NewsItemRepository injectNewsItemRepository(NewsItemRepository instance) {
        NewsItemRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        NewsItemRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private PhotoRepository injectPhotoRepository(PhotoRepository instance) {
        PhotoRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        PhotoRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    private SocialPostRepository injectSocialPostRepository(SocialPostRepository instance) {
        SocialPostRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private TicketRepository injectTicketRepository(TicketRepository instance) {
        TicketRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        return instance;
    }

    private VenueRepository injectVenueRepository(VenueRepository instance) {
        VenueRepository_MembersInjector.injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        VenueRepository_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
    }

    /**
     * The order of calls matters only in that redemptionInteractor() builds its own job dispatcher
     * and OrderItemRepository; the one set on the service at the first step is a different object.
     */
    private OrderRedemptionService injectOrderRedemptionService(OrderRedemptionService instance) {
        OrderRedemptionService_MembersInjector.injectOrderItemRepository(instance, orderItemRepository());
        OrderRedemptionService_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        OrderRedemptionService_MembersInjector.injectRedemptionInteractor(instance, redemptionInteractor());
        return instance;
    }

    /**
     * Same Cache instance that the OkHttp builder captured in initialize().
     */
    private CacheUtil injectCacheUtil(CacheUtil instance) {
        CacheUtil_MembersInjector.injectCache(instance, cacheProvider.get());
        return instance;
    }

    private OAuthManager injectOAuthManager(OAuthManager instance) {
        OAuthManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        OAuthManager_MembersInjector.injectContext(instance, AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
        return instance;
    }

    /**
     * Not memoized. orderInteractor(), redemptionInteractor() and OrderRedemptionService injection
     * each get a new repository built from the module's Context.
     */
    private OrderItemRepository orderItemRepository() {
        return new OrderItemRepository(AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * A new manager per call, used only when injecting TicketInteractorImpl.
     */
    private TicketSharedPreferencesManager ticketSharedPreferencesManager() {
        return new TicketSharedPreferencesManager(AppModule_ProvideContext$data_thfcReleaseFactory.proxyProvideContext$data_thfcRelease(appModule));
    }

    /**
     * Collects module instances before construction. Each setter rejects null through
     * Preconditions.checkNotNull and replaces any earlier value, so the last call wins.
     */
    public static final class Builder {
        /**
         * Required: build() throws if this is still null.
         */
        private AppModule appModule;

        /**
         * Optional: build() creates a default NetworkModule when this is null.
         */
        private NetworkModule networkModule;

        private V1RestClientModule v1RestClientModule;

        /**
         * Required, like the V3 module below, because build() does not create either by default.
         */
        private V2RestClientModule v2RestClientModule;

        private V3RestClientModule v3RestClientModule;

        private PreferencesModule preferencesModule;

        private FirebaseModule firebaseModule;

        /**
         * Required; initialize() keeps this instance for the basket accessors and the old basket
         * interactor.
         */
        private BasketModule basketModule;

        private SeatDeliveryModule seatDeliveryModule;

        /**
         * Required, as is offerModule.
         */
        private FulfilmentPointModule fulfilmentPointModule;

        private OrderModule orderModule;

        private OfferModule offerModule;

        private DynamicFormModule dynamicFormModule;

        private TicketModule ticketModule;

        /**
         * Private so that instances come only from DaggerDataComponent.builder().
         */
        private Builder() {
        }

        /**
         * AppModule has no default. build() fails without it, since every Context in the component
         * comes from it.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder basketModule(BasketModule basketModule) {
            this.basketModule = Preconditions.checkNotNull(basketModule);
            return this;
        }

        /**
         * Checks run top to bottom, so only the first missing required module is reported. For
         * example, builder().appModule(a).basketModule(b).build() throws IllegalStateException
         * naming V2RestClientModule, because that check comes before the V3, fulfilment and offer
         * checks. Six modules are required (app, V2, V3, basket, fulfilment point, offer); eight
         * get defaults.
         */
        public DataComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // Default modules are written back into the builder's fields, so a second build() on
            // the same builder reuses these module objects, though the new component still gets
            // its own memoized providers.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (v1RestClientModule == null) {
                this.v1RestClientModule = new V1RestClientModule();
            }
            if (v2RestClientModule == null) {
                throw new IllegalStateException(V2RestClientModule.class.getCanonicalName() + " must be set");
            }
            if (v3RestClientModule == null) {
                throw new IllegalStateException(V3RestClientModule.class.getCanonicalName() + " must be set");
            }
            if (preferencesModule == null) {
                this.preferencesModule = new PreferencesModule();
            }
            if (firebaseModule == null) {
                this.firebaseModule = new FirebaseModule();
            }
            if (basketModule == null) {
                throw new IllegalStateException(BasketModule.class.getCanonicalName() + " must be set");
            }
            if (seatDeliveryModule == null) {
                this.seatDeliveryModule = new SeatDeliveryModule();
            }
            if (fulfilmentPointModule == null) {
                throw new IllegalStateException(FulfilmentPointModule.class.getCanonicalName() + " must be set");
            }
            if (orderModule == null) {
                this.orderModule = new OrderModule();
            }
            if (offerModule == null) {
                throw new IllegalStateException(OfferModule.class.getCanonicalName() + " must be set");
            }
            if (dynamicFormModule == null) {
                this.dynamicFormModule = new DynamicFormModule();
            }
            if (ticketModule == null) {
                this.ticketModule = new TicketModule();
            }
            // The constructor reads the builder's fields directly, which is why validation and
            // defaults must complete first.
            return new DaggerDataComponent(this);
        }

        public Builder dynamicFormModule(DynamicFormModule dynamicFormModule) {
            this.dynamicFormModule = Preconditions.checkNotNull(dynamicFormModule);
            return this;
        }

        /**
         * @deprecated This module need not be constructed explicitly.
         */
        @Deprecated
        public Builder eventModule(EventModule eventModule) {
            // The argument is checked for null and then dropped: initialize() calls EventModule's
            // factory without any module instance.
            Preconditions.checkNotNull(eventModule);
            return this;
        }

        public Builder firebaseModule(FirebaseModule firebaseModule) {
            this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
            return this;
        }

        /**
         * @deprecated This module need not be constructed explicitly.
         */
        @Deprecated
        public Builder fixtureModule(FixtureModule fixtureModule) {
            // Dropped after the null check for the same reason: the fixture interactor factory
            // takes no module.
            Preconditions.checkNotNull(fixtureModule);
            return this;
        }

        /**
         * Required by build(); initialize() passes it to the fulfilment point repository factory.
         */
        public Builder fulfilmentPointModule(FulfilmentPointModule fulfilmentPointModule) {
            this.fulfilmentPointModule = Preconditions.checkNotNull(fulfilmentPointModule);
            return this;
        }

        /**
         * @deprecated This module need not be constructed explicitly.
         */
        @Deprecated
        public Builder localStorageModule(LocalStorageModule localStorageModule) {
            // Dropped after the null check, since both local storage factories take only the
            // Context.
            Preconditions.checkNotNull(localStorageModule);
            return this;
        }

        /**
         * Optional. Without it, build() creates a default NetworkModule used for the cache and the
         * OkHttp builder.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Required by build(); the offer and product accessors read it.
         */
        public Builder offerModule(OfferModule offerModule) {
            this.offerModule = Preconditions.checkNotNull(offerModule);
            return this;
        }

        public Builder orderModule(OrderModule orderModule) {
            this.orderModule = Preconditions.checkNotNull(orderModule);
            return this;
        }

        /**
         * @deprecated This module need not be constructed explicitly.
         */
        @Deprecated
        public Builder paymentModule(PaymentModule paymentModule) {
            // Dropped after the null check, since every PaymentModule factory used in initialize()
            // takes only providers.
            Preconditions.checkNotNull(paymentModule);
            return this;
        }

        public Builder preferencesModule(PreferencesModule preferencesModule) {
            this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
            return this;
        }

        public Builder seatDeliveryModule(SeatDeliveryModule seatDeliveryModule) {
            this.seatDeliveryModule = Preconditions.checkNotNull(seatDeliveryModule);
            return this;
        }

        public Builder ticketModule(TicketModule ticketModule) {
            this.ticketModule = Preconditions.checkNotNull(ticketModule);
            return this;
        }

        /**
         * Optional, unlike the V2 and V3 modules, because build() creates a default
         * V1RestClientModule.
         */
        public Builder v1RestClientModule(V1RestClientModule v1RestClientModule) {
            this.v1RestClientModule = Preconditions.checkNotNull(v1RestClientModule);
            return this;
        }

        /**
         * Must be called before build(), which throws when no V2 module has been set.
         */
        public Builder v2RestClientModule(V2RestClientModule v2RestClientModule) {
            this.v2RestClientModule = Preconditions.checkNotNull(v2RestClientModule);
            return this;
        }

        /**
         * Must be called before build(); the V3 stack it feeds backs most repositories.
         */
        public Builder v3RestClientModule(V3RestClientModule v3RestClientModule) {
            this.v3RestClientModule = Preconditions.checkNotNull(v3RestClientModule);
            return this;
        }
    }
}
