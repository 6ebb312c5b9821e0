/*
 * Declares the graph's public face: provision methods hand single bindings to code that calls them
 * directly, and each inject method fills the @Inject members of an object that Android or a caller
 * created. Dagger builds the implementation from SdkModule plus what AppComponent exposes through
 * its own provision methods, so any binding needed here must come from one of those two or from an
 * @Inject constructor. InjectorComponent and PaymentComponent are subcomponents, reached through
 * their factory methods, and they can use all of these bindings.
 */
package com.rendarex.sdk.di.component;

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
import com.rendarex.sdk.activity.news.NewsArticlesActivity;
import com.rendarex.sdk.activity.quiz.QuizPlayActivity;
import com.rendarex.sdk.di.module.SdkModule;
import com.rendarex.sdk.service.CliveFcmListenerService;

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

import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity;

import com.rendarex.sdk.activity.dynamicForm.DynamicFormActivity;
import com.rendarex.sdk.activity.leopard.LeopardActivity;
import com.rendarex.sdk.activity.lightshow.LightshowActivity;
import com.rendarex.sdk.activity.player.PlayerActivity;
import com.rendarex.sdk.activity.sso.SSOActivity;
import com.rendarex.sdk.util.TicketViewUtil;
import com.rendarex.sdk.view.event.FavoriteButton;
import com.rendarex.sdk.view.extendableFAB.ExtendableFAB;
import com.rendarex.sdk.view.event.FavoriteImage;

import dagger.Component;

/**
 * The SDK's component, built by RendaRex.modulesInit over the app component: it injects the
 * SDK's screens, views and services, and hands the bindings its fragments read.
 */
@Component(dependencies = AppComponent.class, modules = SdkModule.class)
public interface SdkComponent {
    /**
     * Provision methods like this one are how code outside injection reads a binding, as
     * BasketV3Fragment does through RendaRex.getComponent(); removing one breaks those callers
     * rather than the graph.
     */
    RemoteConfig remoteConfig();

    Preferences preferences();

    UserInteractor userInteractor();

    QuizInteractor quizInteractor();

    /**
     * SdkModule binds this without a scope, so each call returns a new LoginCliveInteractorImpl.
     */
    LoginCliveInteractor loginCliveInteractor();

    /**
     * Also unscoped in SdkModule, so every call builds a new LoginSSOInteractorImpl.
     */
    LoginSSOInteractor loginSSOInteractor();

    void inject(CliveFcmListenerService service);

    void inject(LoginActivity activity);

    void inject(QuizPlayActivity activity);

    void inject(NewsArticlesActivity activity);

    // The shop and purchase screens.
    BasketManageable basketManager();

    OfferInteractor offerInteractor();

    ProductInteractor productInteractor();

    CollectionPointInteractor collectionPointInteractor();

    FulfilmentPointInteractor fulfilmentPointInteractor();

    void inject(FulfilmentPointActivity activity);

    TicketInteractor ticketInteractor();

    void inject(TicketActivity activity);

    void inject(OrderDetailsActivity activity);

    void inject(CreditActivity activity);

    void inject(BasketV3Activity activity);

    void inject(StripeCreditActivity activity);

    // The leopard, light show, dynamic form, SSO and audio player screens.
    void inject(LeopardActivity activity);

    void inject(LightshowActivity activity);

    void inject(DynamicFormActivity activity);

    void inject(PlayerActivity activity);

    void inject(SSOActivity activity);

    // The event controls.
    void injectFavoriteButton(FavoriteButton button);

    void injectFavoriteImage(FavoriteImage image);

    void inject(ExtendableFAB fab);

    void inject(TicketViewUtil ticketViewUtil);
    // The main screen and the screens it opens.
    OrderInteractor orderInteractor();

    BasketInteractor basketInteractor();

    RedemptionInteractor redemptionInteractor();

    AudioInteractor audioInteractor();

    /**
     * Each call to a subcomponent factory method creates a new subcomponent instance that can use
     * every binding of this component.
     */
    InjectorComponent injector();

    PaymentComponent paymentComponent();
}
