/*
 * Builds SdkComponent over two required inputs, an AppComponent and an SdkModule, both checked in
 * Builder.build. Shared objects are read from the app component on every call and null-checked
 * with one message. Presenters, locally built interactors and FirebaseManager instances are
 * constructed anew on each request or injection, since this class caches nothing. Activities and
 * views get their fields filled either directly or through their members injectors. The checkout
 * and payment screens go through two small subcomponents that reach the same app component.
 */
package com.rendarex.sdk.di.component;

import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.repository.offer.OfferRepository;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity_MembersInjector;
import com.rendarex.sdk.util.CheckoutManager;
import com.rendarex.sdk.util.CheckoutManager_MembersInjector;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.interactor.player.AudioInteractor;
import com.rendarex.common.di.AppComponent;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;
import com.rendarex.data.interactor.login.LoginSSOInteractor;
import com.rendarex.data.interactor.quiz.QuizInteractor;
import com.rendarex.data.interactor.user.UserInteractor;
import com.rendarex.data.shared.RemoteConfig;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.login.LoginActivity_MembersInjector;
import com.rendarex.sdk.activity.login.LoginPresenter;
import com.rendarex.sdk.activity.news.NewsArticlesActivity;
import com.rendarex.sdk.activity.news.NewsArticlesActivity_MembersInjector;
import com.rendarex.sdk.activity.quiz.QuizPlayActivity;
import com.rendarex.sdk.activity.quiz.QuizPlayActivity_MembersInjector;
import com.rendarex.sdk.di.module.SdkModule;
import com.rendarex.sdk.di.module.SdkModule_ProvideLoginCliveInteractorFactory;
import com.rendarex.sdk.di.module.SdkModule_ProvideLoginSSOInteractorFactory;
import com.rendarex.sdk.di.module.SdkModule_ProvideLoginSocialInteractorFactory;
import com.rendarex.sdk.service.CliveFcmListenerService;
import com.rendarex.sdk.service.CliveFcmListenerService_MembersInjector;

import com.rendarex.data.interactor.basket.BasketManageable;
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractor;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.product.ProductInteractor;
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractor;
import com.rendarex.sdk.activity.fulfilmentPoint.FulfilmentPointActivity;
import com.rendarex.data.interactor.tickets.TicketInteractor;
import com.rendarex.sdk.activity.tickets.TicketActivity;
import com.rendarex.sdk.activity.basketV3.BasketV3Activity;
import com.rendarex.sdk.activity.payment.StripeCreditActivity;
import com.rendarex.sdk.interactor.firebase.FirebaseManager;

import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.repository.banner.BannerRepository;
import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.credit.CreditPresenter;
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity;
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsPresenter;
import com.rendarex.sdk.view.banner.BannerPresenter;

import com.rendarex.sdk.activity.dynamicForm.DynamicFormActivity;
import com.rendarex.sdk.activity.leopard.LeopardActivity;
import com.rendarex.sdk.activity.lightshow.LightshowActivity;
import com.rendarex.sdk.activity.lightshow.LightshowPresenter;
import com.rendarex.sdk.activity.player.PlayerActivity;
import com.rendarex.sdk.activity.player.PlayerPresenter;
import com.rendarex.sdk.activity.sso.SSOActivity;
import com.rendarex.sdk.activity.sso.SSOPresenter;
import com.rendarex.sdk.util.TimeMachine;

import dagger.internal.Preconditions;
import com.rendarex.sdk.view.event.EventPresenter;
import com.rendarex.sdk.view.event.FavoriteButton;
import com.rendarex.sdk.view.event.FavoriteImage;
import com.rendarex.sdk.util.TicketViewUtil;
import com.rendarex.sdk.util.TicketViewUtil_MembersInjector;
import com.rendarex.sdk.view.extendableFAB.ExtendableFAB;
import com.rendarex.sdk.view.extendableFAB.FabPresenter;
import com.rendarex.data.interactor.menus.MenusInteractorImpl;
import com.rendarex.data.repository.menus.MenusRepository;

/**
 * The SDK component as Dagger generates it for a component with a dependency on AppComponent and
 * the module SdkModule: the app component's bindings are read through it, the module's through
 * its factories, and each member is injected from them.
 */
public final class DaggerSdkComponent implements SdkComponent {
    /**
     * Preconditions.checkNotNull throws NullPointerException with this text whenever the app
     * component returns null from a provision method.
     */
    private static final String NON_NULL = "Cannot return null from a non-@Nullable component method";

    /**
     * The single source of shared objects; every provision method and injection reads it again
     * instead of storing results.
     */
    private final AppComponent appComponent;
    /**
     * Passed to SdkModule's factory methods, which build the login interactors from it.
     */
    private final SdkModule sdkModule;

    /**
     * Copies the builder's references; build has already checked that neither is null.
     */
    private DaggerSdkComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.sdkModule = builder.sdkModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public RemoteConfig remoteConfig() {
        return Preconditions.checkNotNull(appComponent.remoteConfig(), NON_NULL);
    }

    @Override
    public Preferences preferences() {
        return Preconditions.checkNotNull(appComponent.preferences(), NON_NULL);
    }

    @Override
    public UserInteractor userInteractor() {
        return Preconditions.checkNotNull(appComponent.userInteractor(), NON_NULL);
    }

    @Override
    public QuizInteractor quizInteractor() {
        return Preconditions.checkNotNull(appComponent.quizInteractor(), NON_NULL);
    }

    @Override
    public LoginCliveInteractor loginCliveInteractor() {
        // Returns a new login interactor on each call, built by the module from the API service
        // and preferences. Callers that hold one keep their own instance.
        return SdkModule_ProvideLoginCliveInteractorFactory.provideLoginCliveInteractor(sdkModule,
                Preconditions.checkNotNull(appComponent.alrizaApiService(), NON_NULL), preferences());
    }

    @Override
    public LoginSSOInteractor loginSSOInteractor() {
        // Also new on each call; the SSO interactor needs only preferences.
        return SdkModule_ProvideLoginSSOInteractorFactory.provideLoginSSOInteractor(sdkModule, preferences());
    }

    /**
     * Each LoginActivity injection builds a whole new presenter with its own social and SSO
     * interactors.
     */
    private LoginPresenter getLoginPresenter() {
        return new LoginPresenter(
                SdkModule_ProvideLoginSocialInteractorFactory.provideLoginSocialInteractor(sdkModule,
                        Preconditions.checkNotNull(appComponent.alrizaApiService(), NON_NULL), preferences()),
                loginSSOInteractor(), preferences(), remoteConfig());
    }

    @Override
    public void inject(CliveFcmListenerService service) {
        // The service gets only remote config from this method.
        CliveFcmListenerService_MembersInjector.injectRemoteConfig(service, remoteConfig());
    }

    @Override
    public void inject(LoginActivity activity) {
        // Four fields, each filled from a fresh call. A null payment manager stops injection with
        // the NullPointerException above, after the first three fields are already set.
        LoginActivity_MembersInjector.injectPresenter(activity, getLoginPresenter());
        LoginActivity_MembersInjector.injectRemoteConfig(activity, remoteConfig());
        LoginActivity_MembersInjector.injectPreferences(activity, preferences());
        LoginActivity_MembersInjector.injectPaymentManager(activity,
                Preconditions.checkNotNull(appComponent.paymentManager(), NON_NULL));
    }

    @Override
    public void inject(QuizPlayActivity activity) {
        // Calls the static helper directly instead of building a MembersInjector with a provider.
        QuizPlayActivity_MembersInjector.injectPreferences(activity, preferences());
    }

    @Override
    public void inject(NewsArticlesActivity activity) {
        NewsArticlesActivity_MembersInjector.injectPreferences(activity, preferences());
    }

    // The shop and purchase screens.
    @Override
    public BasketManageable basketManager() {
        // The shop interactors come straight from the app component; this class adds only the null
        // check.
        return Preconditions.checkNotNull(appComponent.basketManager(), NON_NULL);
    }

    @Override
    public OfferInteractor offerInteractor() {
        return Preconditions.checkNotNull(appComponent.offerInteractor(), NON_NULL);
    }

    @Override
    public ProductInteractor productInteractor() {
        return Preconditions.checkNotNull(appComponent.productInteractor(), NON_NULL);
    }

    @Override
    public CollectionPointInteractor collectionPointInteractor() {
        return Preconditions.checkNotNull(appComponent.collectionPointInteractor(), NON_NULL);
    }

    @Override
    public FulfilmentPointInteractor fulfilmentPointInteractor() {
        return Preconditions.checkNotNull(appComponent.fulfilmentPointInteractor(), NON_NULL);
    }

    @Override
    public void inject(FulfilmentPointActivity activity) {
        activity.firebaseManager = getFirebaseManager();
    }

    @Override
    public TicketInteractor ticketInteractor() {
        return Preconditions.checkNotNull(appComponent.ticketInteractor(), NON_NULL);
    }

    @Override
    public void inject(TicketActivity activity) {
        // TicketActivity receives only preferences, assigned directly rather than through a
        // members injector.
        activity.preferences = preferences();
    }

    @Override
    public void inject(OrderDetailsActivity activity) {
        // Every injection makes a new presenter. It receives the app component's context, not the
        // activity, together with the order interactor and analytics.
        activity.firebaseManager = getFirebaseManager();
        activity.remoteConfig = remoteConfig();
        activity.presenter = new OrderDetailsPresenter(
                Preconditions.checkNotNull(appComponent.orderInteractor(), NON_NULL),
                Preconditions.checkNotNull(appComponent.firebaseAnalytics(), NON_NULL),
                Preconditions.checkNotNull(appComponent.appContext(), NON_NULL));
    }

    @Override
    public void inject(CreditActivity activity) {
        // CreditPresenter gets the app component's credit interactor, as a new presenter on each
        // injection.
        activity.creditPresenter = new CreditPresenter(Preconditions.checkNotNull(appComponent.creditInteractor(), NON_NULL));
        // A new repository, interactor and presenter chain per injection, reading the v3 API
        // service and preferences.
        activity.bannerPresenter = new BannerPresenter(new BannerInteractorImpl(new BannerRepository(
                Preconditions.checkNotNull(appComponent.rendaRexApiServiceV3(), NON_NULL), preferences())));
    }

    /**
     * A new wrapper around the shared analytics on each call, so screens never share a
     * FirebaseManager instance.
     */
    private FirebaseManager getFirebaseManager() {
        return new FirebaseManager(Preconditions.checkNotNull(appComponent.firebaseAnalytics(), NON_NULL));
    }

    @Override
    public void inject(BasketV3Activity activity) {
        activity.remoteConfig = remoteConfig();
        activity.firebaseManager = getFirebaseManager();
    }

    @Override
    public void inject(StripeCreditActivity activity) {
        activity.firebaseManager = getFirebaseManager();
    }

    // The leopard, light show, dynamic form, SSO and audio player screens.
    @Override
    public void inject(LeopardActivity activity) {
        activity.preferences = preferences();
    }

    @Override
    public void inject(LightshowActivity activity) {
        // A new TimeMachine per injection, so each light show presenter has its own.
        activity.lightShowPresenter = new LightshowPresenter(
                Preconditions.checkNotNull(appComponent.lightShowInteractor(), NON_NULL), new TimeMachine());
    }

    @Override
    public void inject(DynamicFormActivity activity) {
        activity.firebaseManager = getFirebaseManager();
    }

    @Override
    public void inject(PlayerActivity activity) {
        // The player presenter is made from preferences alone, new on each injection.
        activity.presenter = new PlayerPresenter(preferences());
    }

    @Override
    public void inject(SSOActivity activity) {
        // Uses the same recipe as loginSSOInteractor(), so the presenter gets a new interactor
        // instance.
        activity.presenter = new SSOPresenter(loginSSOInteractor());
        // The SSO screen's payment manager is the app component's shared one, checked for null.
        activity.paymentManager = Preconditions.checkNotNull(appComponent.paymentManager(), NON_NULL);
    }

    @Override
    public void injectFavoriteButton(FavoriteButton button) {
        button.preferences = preferences();
        // Each button and each image gets its own EventPresenter, created with no arguments.
        button.presenter = new EventPresenter();
    }

    @Override
    public void injectFavoriteImage(FavoriteImage image) {
        image.preferences = preferences();
        // FavoriteImage also gets remote config, which FavoriteButton does not.
        image.remoteConfig = remoteConfig();
        image.presenter = new EventPresenter();
    }

    @Override
    public void inject(ExtendableFAB fab) {
        // The menus repository takes only the v3 API service, unlike the banner repository, which
        // also takes preferences.
        fab.presenter = new FabPresenter(new MenusInteractorImpl(new MenusRepository(
                Preconditions.checkNotNull(appComponent.rendaRexApiServiceV3(), NON_NULL))));
    }

    @Override
    public void inject(TicketViewUtil ticketViewUtil) {
        // Goes through TicketViewUtil's members injector with a fresh FirebaseManager and the app
        // component's network util.
        TicketViewUtil_MembersInjector.injectFirebaseManager(ticketViewUtil, getFirebaseManager());
        TicketViewUtil_MembersInjector.injectNetworkUtil(ticketViewUtil,
                Preconditions.checkNotNull(appComponent.networkUtil(), NON_NULL));
    }

    @Override
    public OrderInteractor orderInteractor() {
        // The order, basket, redemption and audio interactors are plain pass-throughs from the app
        // component.
        return Preconditions.checkNotNull(appComponent.orderInteractor(), NON_NULL);
    }

    @Override
    public BasketInteractor basketInteractor() {
        return Preconditions.checkNotNull(appComponent.basketInteractor(), NON_NULL);
    }

    @Override
    public RedemptionInteractor redemptionInteractor() {
        return Preconditions.checkNotNull(appComponent.redemptionInteractor(), NON_NULL);
    }

    @Override
    public AudioInteractor audioInteractor() {
        return Preconditions.checkNotNull(appComponent.audioInteractor(), NON_NULL);
    }

    @Override
    public InjectorComponent injector() {
        // A new subcomponent on each call; it holds no state of its own and reads the outer
        // appComponent.
        return new InjectorComponentImpl();
    }

    @Override
    public PaymentComponent paymentComponent() {
        // As with injector(), a new subcomponent object on each call.
        return new PaymentComponentImpl();
    }

    /**
     * An inner class, so it sees the outer component's appComponent field without keeping its own
     * copy.
     */
    private final class InjectorComponentImpl implements InjectorComponent {
        @Override
        public void inject(CheckoutManager checkoutManager) {
            // Three app component values, each null-checked, go into the CheckoutManager through
            // its members injector.
            CheckoutManager_MembersInjector.injectAlriZaApiService(checkoutManager,
                    Preconditions.checkNotNull(appComponent.alrizaApiService(), NON_NULL));
            CheckoutManager_MembersInjector.injectPaymentManager(checkoutManager,
                    Preconditions.checkNotNull(appComponent.paymentManager(), NON_NULL));
            CheckoutManager_MembersInjector.injectMBasketInteractor(checkoutManager,
                    Preconditions.checkNotNull(appComponent.basketInteractor(), NON_NULL));
        }
    }

    private final class PaymentComponentImpl implements PaymentComponent {
        @Override
        public void inject(PaymentConfirmationActivity activity) {
            // Fields are filled in this order; a null from the app component stops injection
            // partway and leaves the later fields unset.
            PaymentConfirmationActivity_MembersInjector.injectOkHttpClient(activity,
                    Preconditions.checkNotNull(appComponent.okHttpClient(), NON_NULL));
            PaymentConfirmationActivity_MembersInjector.injectPreferences(activity,
                    Preconditions.checkNotNull(appComponent.preferences(), NON_NULL));
            PaymentConfirmationActivity_MembersInjector.injectAlriZaApiService(activity,
                    Preconditions.checkNotNull(appComponent.alrizaApiService(), NON_NULL));
            PaymentConfirmationActivity_MembersInjector.injectOrderInteractor(activity,
                    Preconditions.checkNotNull(appComponent.orderInteractor(), NON_NULL));
            // The offer interactor is built here from the app component's offer repository
            // strings, preferences and API service, and is new on each injection.
            PaymentConfirmationActivity_MembersInjector.injectOfferInteractor(activity,
                    new OfferInteractorImpl(new OfferRepository(appComponent.offerRepositoryStrings(),
                            appComponent.preferences(), appComponent.alrizaApiService())));
        }
    }

    /**
     * Reached only through builder(); both setters must be called before build.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private SdkModule sdkModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with a NullPointerException, rather than waiting for build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder sdkModule(SdkModule sdkModule) {
            this.sdkModule = Preconditions.checkNotNull(sdkModule);
            return this;
        }

        public SdkComponent build() {
            // Throws IllegalStateException naming AppComponent when it was never set.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // SdkModule has no default here; leaving it unset fails the same way.
            if (sdkModule == null) {
                throw new IllegalStateException(SdkModule.class.getCanonicalName() + " must be set");
            }
            // The builder's values are read once, so later changes to the builder do not affect
            // the built component.
            return new DaggerSdkComponent(this);
        }
    }
}
