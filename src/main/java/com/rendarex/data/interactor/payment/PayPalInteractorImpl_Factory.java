/*
 * Dagger Factory that builds PayPalInteractorImpl from a Provider of RendaRexApiServiceV3. get()
 * goes through provideInstance, which resolves the provider and constructs a new interactor on
 * every call, keeping nothing. create() wraps a provider. newPayPalInteractorImpl accepts a
 * service instance directly.
 */
package com.rendarex.data.interactor.payment;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalInteractorImpl_Factory implements Factory<PayPalInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  public PayPalInteractorImpl_Factory(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  @Override
  public PayPalInteractorImpl get() {
    return provideInstance(rendaRexApiServiceV3Provider);
  }

  public static PayPalInteractorImpl_Factory create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new PayPalInteractorImpl_Factory(rendaRexApiServiceV3Provider);
  }

  public static PayPalInteractorImpl provideInstance(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    // Resolving the provider here, rather than in the constructor, means each interactor receives
    // the service instance current at construction time.
    return new PayPalInteractorImpl(rendaRexApiServiceV3Provider.get());
  }

  public static PayPalInteractorImpl newPayPalInteractorImpl(
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    // Takes the service itself, so no Provider is involved and the caller decides which instance
    // is shared.
    return new PayPalInteractorImpl(rendaRexApiServiceV3);
  }
}
