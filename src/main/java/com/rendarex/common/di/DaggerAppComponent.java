/*
 * Holds the DataComponent given to the Builder and nothing else. Each provision method calls the
 * same method on it and turns a null result into a NullPointerException. Each data-layer inject
 * method passes the instance on, and the three AppComponent injections set members through the
 * generated MembersInjector helpers, using this class's own provision methods. Nothing is cached
 * here, so whether calls share an instance depends on DataComponent's scopes. build() refuses to
 * run without a DataComponent.
 */
package com.rendarex.common.di;

import android.content.Context;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.common.service.DataTrackingPlanningService_MembersInjector;
import com.rendarex.common.view.ParameterizableButton;
import com.rendarex.common.view.ParameterizableButton_MembersInjector;
import com.rendarex.common.view.ParameterizableCardView;
import com.rendarex.common.view.ParameterizableCardView_MembersInjector;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.event.EventLocalStorageManager;
import com.rendarex.data.database.order.data.OrdersLocalStorageManager;
import com.rendarex.data.database.seatLocation.SeatLocationLocalStorage;
import com.rendarex.data.database.ticket.TicketLocalStorageManager;
import com.rendarex.data.di.component.DataComponent;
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
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app component as Dagger generates it for a component with a dependency on DataComponent:
 * every binding of the data layer is taken from the DataComponent instance handed to the builder,
 * and the members of the common views and services are injected from it.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * The only state; it is final and set once from the Builder, so every method works on the same
     * data graph.
     */
    private final DataComponent dataComponent;

    /**
     * Private: instances come only from Builder.build(), which has already checked that
     * dataComponent is set.
     */
    private DaggerAppComponent(Builder builder) {
        this.dataComponent = builder.dataComponent;
    }

    /**
     * Each call gives a fresh Builder; builders share nothing.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Provision methods like this one expose the data layer's bindings to components that depend
     * on AppComponent, since Dagger shows a dependency's bindings only through such methods. A
     * null from DataComponent throws NullPointerException with the message shown.
     */
    @Override
    public RendaRexApiService rendaRexApiService() {
        return Preconditions.checkNotNull(dataComponent.rendaRexApiService(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The V3 API service is a separate type with its own binding and is passed on the same way.
     */
    @Override
    public RendaRexApiServiceV3 rendaRexApiServiceV3() {
        return Preconditions.checkNotNull(dataComponent.rendaRexApiServiceV3(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The method name is spelled differently from the type AlriZaApiService; it has to match
     * DataComponent's method, which this overrides.
     */
    @Override
    public AlriZaApiService alrizaApiService() {
        return Preconditions.checkNotNull(dataComponent.alrizaApiService(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returned straight from DataComponent; whether each call gets one shared instance or a new
     * one is decided there.
     */
    @Override
    public OfferInteractor offerInteractor() {
        return Preconditions.checkNotNull(dataComponent.offerInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Hands out the interface; RedemptionInteractorImpl gets its members through its own inject
     * method below.
     */
    @Override
    public RedemptionInteractor redemptionInteractor() {
        return Preconditions.checkNotNull(dataComponent.redemptionInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Same pairing: TicketInteractor is handed out here, and TicketInteractorImpl is
     * member-injected below.
     */
    @Override
    public TicketInteractor ticketInteractor() {
        return Preconditions.checkNotNull(dataComponent.ticketInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Passed through with the non-null check; AudioRepository gets its members through inject
     * below.
     */
    @Override
    public AudioInteractor audioInteractor() {
        return Preconditions.checkNotNull(dataComponent.audioInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Paired with inject(SocialPostInteractorImpl) and inject(SocialPostRepository) below.
     */
    @Override
    public SocialPostInteractor socialPostInteractor() {
        return Preconditions.checkNotNull(dataComponent.socialPostInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Paired with inject(EventInteractorImpl); EventRepository and EventLocalStorageManager come
     * through their own methods.
     */
    @Override
    public EventInteractor eventInteractor() {
        return Preconditions.checkNotNull(dataComponent.eventInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged; FixtureRepository is filled through inject(FixtureRepository) below.
     */
    @Override
    public FixtureInteractor fixtureInteractor() {
        return Preconditions.checkNotNull(dataComponent.fixtureInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged; QuizRepository is filled through its own inject method below.
     */
    @Override
    public QuizInteractor quizInteractor() {
        return Preconditions.checkNotNull(dataComponent.quizInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Hands out the interface; OrderInteractorImpl gets its members through inject below.
     */
    @Override
    public OrderInteractor orderInteractor() {
        return Preconditions.checkNotNull(dataComponent.orderInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * One of two basket interactors; basketInteractorV3 further down returns a different type,
     * BasketV3Interactor.
     */
    @Override
    public BasketInteractor basketInteractor() {
        return Preconditions.checkNotNull(dataComponent.basketInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged; ProductRepository is filled through its own inject method below.
     */
    @Override
    public ProductInteractor productInteractor() {
        return Preconditions.checkNotNull(dataComponent.productInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged; UserRepository is filled through its own inject method below.
     */
    @Override
    public UserInteractor userInteractor() {
        return Preconditions.checkNotNull(dataComponent.userInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The job dispatcher also comes from the data layer and is not built here.
     */
    @Override
    public FirebaseJobDispatcher firebaseJobDispatcher() {
        return Preconditions.checkNotNull(dataComponent.firebaseJobDispatcher(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The analytics bound in the data layer; BaseActivity gets its own instance from
     * FirebaseAnalytics.getInstance and does not use this.
     */
    @Override
    public FirebaseAnalytics firebaseAnalytics() {
        return Preconditions.checkNotNull(dataComponent.firebaseAnalytics(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The okhttp3.Cache of the data layer, which also provides okHttpClient further down.
     */
    @Override
    public Cache cache() {
        return Preconditions.checkNotNull(dataComponent.cache(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged with the same non-null check.
     */
    @Override
    public NetworkUtil networkUtil() {
        return Preconditions.checkNotNull(dataComponent.networkUtil(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Also used by inject(DataTrackingPlanningService) below, so a null here makes that injection
     * fail too.
     */
    @Override
    public Preferences preferences() {
        return Preconditions.checkNotNull(dataComponent.preferences(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Called seatPreferences in DataComponent although it returns SeatSelectionPreferences.
     */
    @Override
    public SeatSelectionPreferences seatPreferences() {
        return Preconditions.checkNotNull(dataComponent.seatPreferences(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The first of four payment bindings; PaymentManager, StripeLibraryManager, StripeManager and
     * PayPalManager each come from their own method.
     */
    @Override
    public PaymentManager paymentManager() {
        return Preconditions.checkNotNull(dataComponent.paymentManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * A different binding from stripeManager below; both come from DataComponent unchanged.
     */
    @Override
    public StripeLibraryManager stripeLibraryManager() {
        return Preconditions.checkNotNull(dataComponent.stripeLibraryManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Hands out the StripeManager type; StripeManagerImpl gets its members through inject below.
     */
    @Override
    public StripeManager stripeManager() {
        return Preconditions.checkNotNull(dataComponent.stripeManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged with the same non-null check.
     */
    @Override
    public PayPalManager payPalManager() {
        return Preconditions.checkNotNull(dataComponent.payPalManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Local storage bindings follow; each is a separate DataComponent method.
     */
    @Override
    public EventLocalStorageManager eventLocalStorageManager() {
        return Preconditions.checkNotNull(dataComponent.eventLocalStorageManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded unchanged; TicketRepository and TicketInteractorImpl are member-injected below.
     */
    @Override
    public TicketLocalStorageManager ticketLocalStorageManager() {
        return Preconditions.checkNotNull(dataComponent.ticketLocalStorageManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns the BasketManageable type; the concrete BasketManager class is member-injected
     * separately by inject(BasketManager).
     */
    @Override
    public BasketManageable basketManager() {
        return Preconditions.checkNotNull(dataComponent.basketManager(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Called formInteractor but returns DynamicFormInteractor; DynamicFormInteractorImpl is
     * injected below.
     */
    @Override
    public DynamicFormInteractor formInteractor() {
        return Preconditions.checkNotNull(dataComponent.formInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns OrdersLocalStorageManager under DataComponent's shorter name.
     */
    @Override
    public OrdersLocalStorageManager ordersLocalStorage() {
        return Preconditions.checkNotNull(dataComponent.ordersLocalStorage(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * inject(DataTrackingPlanningService) uses this, so that service receives whatever context
     * DataComponent binds.
     */
    @Override
    public Context appContext() {
        return Preconditions.checkNotNull(dataComponent.appContext(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Feeds both the ParameterizableButton and the ParameterizableCardView injections below.
     */
    @Override
    public RemoteConfig remoteConfig() {
        return Preconditions.checkNotNull(dataComponent.remoteConfig(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The client comes from DataComponent unchanged, next to the cache above.
     */
    @Override
    public OkHttpClient okHttpClient() {
        return Preconditions.checkNotNull(dataComponent.okHttpClient(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns DeviceStrings despite the method's name; the name is DataComponent's, kept because
     * this overrides it.
     */
    @Override
    public DeviceStrings offerRepositoryStrings() {
        return Preconditions.checkNotNull(dataComponent.offerRepositoryStrings(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The method name has a capital S, but the type is LightshowInteractor; LightshowRepository is
     * injected below.
     */
    @Override
    public LightshowInteractor lightShowInteractor() {
        return Preconditions.checkNotNull(dataComponent.lightShowInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * CollectionPointRepository is member-injected separately below.
     */
    @Override
    public CollectionPointInteractor collectionPointInteractor() {
        return Preconditions.checkNotNull(dataComponent.collectionPointInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns SeatLocationLocalStorage under DataComponent's method name.
     */
    @Override
    public SeatLocationLocalStorage seatLocationStorage() {
        return Preconditions.checkNotNull(dataComponent.seatLocationStorage(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * CreditInteractorImpl gets its members through its own inject method below.
     */
    @Override
    public CreditInteractor creditInteractor() {
        return Preconditions.checkNotNull(dataComponent.creditInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * FulfilmentPointRepositoryImpl is member-injected separately below.
     */
    @Override
    public FulfilmentPointRepository fulfilmentPointRepository() {
        return Preconditions.checkNotNull(dataComponent.fulfilmentPointRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * A separate binding from basketInteractor above, with its own type BasketV3Interactor.
     */
    @Override
    public BasketV3Interactor basketInteractorV3() {
        return Preconditions.checkNotNull(dataComponent.basketInteractorV3(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * FulfilmentPointInteractorImpl gets its members through its own inject method below.
     */
    @Override
    public FulfilmentPointInteractor fulfilmentPointInteractor() {
        return Preconditions.checkNotNull(dataComponent.fulfilmentPointInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * ButtonRepository is member-injected separately below.
     */
    @Override
    public ButtonInteractor buttonInteractor() {
        return Preconditions.checkNotNull(dataComponent.buttonInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The last provision method; like the rest it forwards and null-checks, and this class keeps
     * no instance.
     */
    @Override
    public DisplayInteractor displayInteractor() {
        return Preconditions.checkNotNull(dataComponent.displayInteractor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The data-layer inject methods are forwarded whole: DataComponent declares them and fills the
     * instance's members itself, and this class does not touch the instance.
     */
    @Override
    public void inject(OrderRedemptionService instance) {
        dataComponent.inject(instance);
    }

    /**
     * The concrete BasketManager, while basketManager() above hands out the BasketManageable type.
     */
    @Override
    public void inject(BasketManager instance) {
        dataComponent.inject(instance);
    }

    /**
     * Only the v2 authentication interactor is injected, and no provision method exposes an
     * authentication interactor.
     */
    @Override
    public void inject(AuthenticationInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * OAuthManager has no provision method here, so dependents cannot get it from AppComponent.
     */
    @Override
    public void inject(OAuthManager instance) {
        dataComponent.inject(instance);
    }

    /**
     * The three login interactors (SSO, Clive, social) are each injected separately, and none has
     * a provision method.
     */
    @Override
    public void inject(LoginSSOInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(DefaultPushInteractor instance) {
        dataComponent.inject(instance);
    }

    /**
     * DeviceRepository is injected separately below; neither is provided to dependents.
     */
    @Override
    public void inject(DeviceInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of redemptionInteractor() above.
     */
    @Override
    public void inject(RedemptionInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of eventInteractor() above.
     */
    @Override
    public void inject(EventInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(EventFavoriteInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of orderInteractor() above.
     */
    @Override
    public void inject(OrderInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(AddressInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of ticketInteractor() above.
     */
    @Override
    public void inject(TicketInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Takes VoteInteractor itself rather than an Impl type; VoteRepository is injected further
     * down.
     */
    @Override
    public void inject(VoteInteractor instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of formInteractor() above.
     */
    @Override
    public void inject(DynamicFormInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LoginCliveInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LoginSocialInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LocationGroupInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(SocialPostInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(TabBarInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(FulfilmentPointInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(VenueInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of creditInteractor() above.
     */
    @Override
    public void inject(CreditInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(BannerInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(StripeInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    /**
     * Counterpart of stripeManager() above.
     */
    @Override
    public void inject(StripeManagerImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(CacheUtil instance) {
        dataComponent.inject(instance);
    }

    /**
     * Forwarded like the rest; how the interceptor uses its members is up to DataComponent's
     * bindings.
     */
    @Override
    public void inject(CacheRequestInterceptor instance) {
        dataComponent.inject(instance);
    }

    /**
     * The repository injections start here and are forwarded the same way.
     */
    @Override
    public void inject(VoteRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(OfferRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(QuizRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(ProductRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(UserRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(DeviceRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LoyaltyRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(NewsItemRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(CountdownRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(CollectionPointRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LightshowRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LocationRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(BannerRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(StripeRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(TicketRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(EventRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(TiersInteractorImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(WidgetClickRepositoryImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(WidgetRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(SocialPostRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(AudioRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(PhotoRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(VenueRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(MenusRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(OrderItemRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(BasketRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(DynamicFormRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(FixtureRepository instance) {
        dataComponent.inject(instance);
    }

    /**
     * The only repository injected under an Impl type; fulfilmentPointRepository() above hands out
     * the interface.
     */
    @Override
    public void inject(FulfilmentPointRepositoryImpl instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(ButtonRepository instance) {
        dataComponent.inject(instance);
    }

    @Override
    public void inject(LeagueTableRepository instance) {
        dataComponent.inject(instance);
    }

    /**
     * Filled here instead of being forwarded: the context first, then the preferences, each
     * through this class's null-checked provision methods. If preferences() throws, the context
     * member is already set.
     */
    @Override
    public void inject(DataTrackingPlanningService service) {
        DataTrackingPlanningService_MembersInjector.injectContext(service, appContext());
        DataTrackingPlanningService_MembersInjector.injectPreferences(service, preferences());
    }

    /**
     * remoteConfig() is called on every injection, so each button gets whatever DataComponent
     * returns at that moment.
     */
    @Override
    public void inject(ParameterizableButton button) {
        ParameterizableButton_MembersInjector.injectRemoteConfig(button, remoteConfig());
    }

    /**
     * Same as for the button: one remoteConfig() call per card view.
     */
    @Override
    public void inject(ParameterizableCardView cardView) {
        ParameterizableCardView_MembersInjector.injectRemoteConfig(cardView, remoteConfig());
    }

    /**
     * Collects the one required dependency. Every build() call makes a new component, so several
     * components built from one Builder share one DataComponent.
     */
    public static final class Builder {
        private DataComponent dataComponent;

        private Builder() {
        }

        public Builder dataComponent(DataComponent dataComponent) {
            // A null argument throws NullPointerException here, so build() sees null only when
            // this was never called.
            this.dataComponent = Preconditions.checkNotNull(dataComponent);
            return this;
        }

        public AppComponent build() {
            // Without a dataComponent the build fails with IllegalStateException naming
            // DataComponent's canonical name.
            if (dataComponent == null) {
                throw new IllegalStateException(DataComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
