/*
 * Declares which data-layer objects can be requested and which objects can have their dependencies
 * set on them. Each no-argument method returns one dependency by type: API services, interactors,
 * local storage managers, payment managers, preference helpers, Firebase objects, the OkHttp Cache
 * and client, and the app Context. Each void inject overload instead takes an object that already
 * exists, so interactors, repositories and helpers made with a plain constructor receive their
 * dependencies after construction. Java picks the overload from the argument's static type, so a
 * caller must pass a reference typed as one of the listed classes.
 */
package com.rendarex.data.di.component;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.event.EventLocalStorageManager;
import com.rendarex.data.database.order.data.OrdersLocalStorageManager;
import com.rendarex.data.database.seatLocation.SeatLocationLocalStorage;
import com.rendarex.data.database.ticket.TicketLocalStorageManager;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.address.AddressInteractorImpl;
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
import com.rendarex.data.interactor.display.DisplayInteractor;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractor;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl;
import com.rendarex.data.interactor.event.EventInteractor;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.interactor.fixture.FixtureInteractor;
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractor;
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractorImpl;
import com.rendarex.data.interactor.lightshow.LightshowInteractor;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.interactor.payment.StripeInteractorImpl;
import com.rendarex.data.interactor.player.AudioInteractor;
import com.rendarex.data.interactor.product.ProductInteractor;
import com.rendarex.data.interactor.push.DefaultPushInteractor;
import com.rendarex.data.interactor.quiz.QuizInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.interactor.socialPost.SocialPostInteractor;
import com.rendarex.data.interactor.socialPost.SocialPostInteractorImpl;
import com.rendarex.data.interactor.tabbar.TabBarInteractorImpl;
import com.rendarex.data.interactor.tickets.TicketInteractor;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;
import com.rendarex.data.interactor.user.UserInteractor;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.interceptor.CacheRequestInterceptor;
import com.rendarex.data.manager.payment.PayPalManager;
import com.rendarex.data.manager.payment.PaymentManager;
import com.rendarex.data.manager.payment.StripeLibraryManager;
import com.rendarex.data.manager.payment.StripeManager;
import com.rendarex.data.manager.payment.StripeManagerImpl;
import com.rendarex.data.repository.banner.BannerRepository;
import com.rendarex.data.repository.basket.BasketRepository;
import com.rendarex.data.repository.button.ButtonRepository;
import com.rendarex.data.repository.click.WidgetClickRepositoryImpl;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;
import com.rendarex.data.repository.countdown.CountdownRepository;
import com.rendarex.data.repository.device.DeviceRepository;
import com.rendarex.data.repository.dynamicForm.DynamicFormRepository;
import com.rendarex.data.repository.event.EventRepository;
import com.rendarex.data.repository.fixture.FixtureRepository;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepositoryImpl;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository;
import com.rendarex.data.repository.lightshow.LightshowRepository;
import com.rendarex.data.repository.location.LocationRepository;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;
import com.rendarex.data.repository.menus.MenusRepository;
import com.rendarex.data.repository.news.NewsItemRepository;
import com.rendarex.data.repository.offer.OfferRepository;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.repository.payment.StripeRepository;
import com.rendarex.data.repository.photo.PhotoRepository;
import com.rendarex.data.repository.player.AudioRepository;
import com.rendarex.data.repository.product.ProductRepository;
import com.rendarex.data.repository.quiz.QuizRepository;
import com.rendarex.data.repository.socialPost.SocialPostRepository;
import com.rendarex.data.repository.tickets.TicketRepository;
import com.rendarex.data.repository.user.UserRepository;
import com.rendarex.data.repository.venue.VenueRepository;
import com.rendarex.data.repository.vote.VoteRepository;
import com.rendarex.data.repository.widget.WidgetRepository;
import com.rendarex.data.service.OrderRedemptionService;
import com.rendarex.data.shared.RemoteConfig;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.data.util.NetworkUtil;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.strings.DeviceStrings;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Every method either takes no argument and returns a dependency, or takes one argument, returns
 * void and is named inject. Each new class gets its own inject overload, told apart from the
 * others only by its parameter type.
 */
public interface DataComponent {

    // region registered objects
    RendaRexApiService rendaRexApiService();

    /**
     * Three API service types sit side by side, each with its own return type, so a caller names
     * the service it needs rather than getting a shared handle.
     */
    RendaRexApiServiceV3 rendaRexApiServiceV3();

    /**
     * AlriZaApiService is also one of the two inputs that BasketModule's provideCreditInteractor
     * takes, together with the Preferences type returned by preferences().
     */
    AlriZaApiService alrizaApiService();

    /**
     * Interactors are returned under their interface types, so callers see only the interface and
     * not the class behind it.
     */
    OfferInteractor offerInteractor();

    RedemptionInteractor redemptionInteractor();

    TicketInteractor ticketInteractor();

    AudioInteractor audioInteractor();

    SocialPostInteractor socialPostInteractor();

    EventInteractor eventInteractor();

    FixtureInteractor fixtureInteractor();

    QuizInteractor quizInteractor();

    /**
     * orderInteractor returns OrderInteractor while inject takes OrderInteractorImpl. The
     * redemption, ticket, social post, event, form, credit and fulfilment point interactors follow
     * the same split: one getter for the interface and one inject overload for its Impl class.
     */
    OrderInteractor orderInteractor();

    /**
     * BasketInteractor and the BasketV3Interactor from basketInteractorV3 are separate return
     * types, so each is requested through its own method.
     */
    BasketInteractor basketInteractor();

    ProductInteractor productInteractor();

    UserInteractor userInteractor();

    /**
     * This is the same type that AppModule's provideFirebaseJobDispatcher$data_thfcRelease builds
     * from a Context.
     */
    FirebaseJobDispatcher firebaseJobDispatcher();

    FirebaseAnalytics firebaseAnalytics();

    Cache cache();

    NetworkUtil networkUtil();

    Preferences preferences();

    /**
     * SeatSelectionPreferences and Preferences are requested through separate methods, so a caller
     * picks the store by the method it calls.
     */
    SeatSelectionPreferences seatPreferences();

    /**
     * Four payment types are returned separately: PaymentManager, StripeLibraryManager,
     * StripeManager and PayPalManager. StripeManagerImpl also appears among the inject targets, so
     * the Stripe manager's class receives its dependencies through inject.
     */
    PaymentManager paymentManager();

    StripeLibraryManager stripeLibraryManager();

    StripeManager stripeManager();

    PayPalManager payPalManager();

    EventLocalStorageManager eventLocalStorageManager();

    TicketLocalStorageManager ticketLocalStorageManager();

    /**
     * basketManager returns BasketManageable, the type BasketModule's provideBasketManager builds
     * from a BasketV3Interactor, Preferences and SeatInfoStorage. The concrete BasketManager is
     * injected separately, further down in this region.
     */
    BasketManageable basketManager();

    DynamicFormInteractor formInteractor();

    OrdersLocalStorageManager ordersLocalStorage();

    Context appContext();

    RemoteConfig remoteConfig();

    /**
     * This method is named for offers but returns DeviceStrings, and callers reach the
     * DeviceStrings instance under this name.
     */
    DeviceStrings offerRepositoryStrings();

    /** The client of the v1 (device) API. */
    OkHttpClient okHttpClient();

    /**
     * BasketModule's provideLightShowInteractor builds this type from a LightshowRepository, which
     * appears in this interface only as an inject target and has no getter.
     */
    LightshowInteractor lightShowInteractor();

    /**
     * CollectionPointInteractor follows the same pattern: BasketModule builds it from a
     * CollectionPointRepository, which is only an inject target here.
     */
    CollectionPointInteractor collectionPointInteractor();

    SeatLocationLocalStorage seatLocationStorage();

    CreditInteractor creditInteractor();

    /**
     * This is the only repository type returned by a getter. Its inject overload takes
     * FulfilmentPointRepositoryImpl rather than this return type, so injecting needs a reference
     * typed as the Impl class.
     */
    FulfilmentPointRepository fulfilmentPointRepository();

    BasketV3Interactor basketInteractorV3();

    FulfilmentPointInteractor fulfilmentPointInteractor();

    /**
     * BasketModule builds ButtonInteractor from a ButtonRepository, which is also an inject target
     * below.
     */
    ButtonInteractor buttonInteractor();

    DisplayInteractor displayInteractor();

    void inject(OrderRedemptionService orderRedemptionService);

    /**
     * The getter hands out BasketManageable, but this overload takes BasketManager, so it can only
     * be called with a reference typed as BasketManager or a subclass of it.
     */
    void inject(BasketManager basketManager);

    //endregion

    void inject(AuthenticationInteractorImpl authenticationInteractor);

    /**
     * Inject targets are not only interactors and repositories: OAuthManager, CacheUtil and
     * CacheRequestInterceptor receive their dependencies the same way.
     */
    void inject(OAuthManager oAuthManager);

    void inject(LoginSSOInteractorImpl loginSSOInteractor);

    void inject(DefaultPushInteractor defaultPushInteractor);

    void inject(DeviceInteractorImpl deviceInteractor);

    void inject(RedemptionInteractorImpl redemptionInteractor);

    void inject(EventInteractorImpl eventInteractor);

    void inject(EventFavoriteInteractorImpl eventFavoriteInteractor);

    void inject(OrderInteractorImpl orderInteractor);

    void inject(AddressInteractorImpl addressInteractor);

    void inject(TicketInteractorImpl ticketInteractor);

    void inject(VoteInteractor voteInteractor);

    void inject(DynamicFormInteractorImpl formInteractor);

    void inject(LoginCliveInteractorImpl loginCliveInteractor);

    void inject(LoginSocialInteractorImpl loginSocialInteractor);

    void inject(LocationGroupInteractorImpl locationGroupInteractor);

    void inject(SocialPostInteractorImpl socialPostInteractor);

    void inject(TabBarInteractorImpl tabBarInteractor);

    void inject(FulfilmentPointInteractorImpl fulfilmentPointInteractor);

    void inject(VenueInteractorImpl venueInteractor);

    void inject(CreditInteractorImpl creditInteractor);

    void inject(BannerInteractorImpl bannerInteractor);

    void inject(StripeInteractorImpl stripeInteractor);

    void inject(StripeManagerImpl stripeManager);

    void inject(CacheUtil cacheUtil);

    void inject(CacheRequestInterceptor cacheRequestInterceptor);

    /**
     * From here to the end, every overload takes a repository except TiersInteractorImpl. The
     * order of overloads has no effect on which one a call picks.
     */
    void inject(VoteRepository voteRepository);

    void inject(OfferRepository offerRepository);

    void inject(QuizRepository quizRepository);

    void inject(ProductRepository productRepository);

    void inject(UserRepository userRepository);

    void inject(DeviceRepository deviceRepository);

    void inject(LoyaltyRepository repository);

    void inject(NewsItemRepository newsItemRepository);

    void inject(CountdownRepository countdownRepository);

    void inject(CollectionPointRepository collectionPointRepository);

    void inject(LightshowRepository lightshowRepository);

    void inject(LocationRepository locationRepository);

    void inject(BannerRepository bannerRepository);

    void inject(StripeRepository stripeRepository);

    void inject(TicketRepository ticketRepository);

    void inject(EventRepository eventRepository);

    void inject(TiersInteractorImpl tiersInteractor);

    /**
     * WidgetClickRepositoryImpl and FulfilmentPointRepositoryImpl are the only repository targets
     * named by an Impl class; the rest go by their plain repository names.
     */
    void inject(WidgetClickRepositoryImpl widgetClickRepository);

    void inject(WidgetRepository widgetRepository);

    void inject(SocialPostRepository socialPostRepository);

    /**
     * AudioRepository is the input that BasketModule's provideAudioInteractor turns into an
     * AudioInteractor, the type audioInteractor() returns.
     */
    void inject(AudioRepository audioRepository);

    void inject(PhotoRepository photoRepository);

    void inject(VenueRepository venueRepository);

    void inject(MenusRepository menusRepository);

    void inject(OrderItemRepository orderItemRepository);

    void inject(BasketRepository basketRepository);

    void inject(DynamicFormRepository dynamicFormRepository);

    void inject(FixtureRepository fixtureRepository);

    void inject(FulfilmentPointRepositoryImpl fulfilmentPointRepository);

    void inject(ButtonRepository buttonRepository);

    void inject(LeagueTableRepository leagueTableRepository);

}
