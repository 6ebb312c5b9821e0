/*
 * Dagger subcomponent with one method that fills the @Inject members of an already built
 * CheckoutManager.
 */
package com.rendarex.sdk.di.component;

import com.rendarex.sdk.util.CheckoutManager;

import dagger.Subcomponent;

/** The SDK's injector for plain classes that inject themselves (the v1 checkout). */
@Subcomponent
public interface InjectorComponent {
    void inject(CheckoutManager checkoutManager);
}
