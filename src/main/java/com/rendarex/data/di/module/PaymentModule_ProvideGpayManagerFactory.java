/*
 * Supplies a GpayManager by passing a Context to the static PaymentModule.provideGpayManager, so
 * no module instance is held. get() goes through provideInstance, which fetches the Context, and
 * then proxyProvideGpayManager, which calls the module and rejects null. The only state is the
 * Context provider.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.manager.payment.GpayManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideGpayManagerFactory implements Factory<GpayManager> {
  private final Provider<Context> contextProvider;

  public PaymentModule_ProvideGpayManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PaymentModule_ProvideGpayManagerFactory create(Provider<Context> contextProvider) {
    return new PaymentModule_ProvideGpayManagerFactory(contextProvider);
  }

  public static GpayManager provideInstance(Provider<Context> contextProvider) {
    return proxyProvideGpayManager(contextProvider.get());
  }

  public static GpayManager proxyProvideGpayManager(Context context) {
    // Null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(PaymentModule.provideGpayManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GpayManager get() {
    return provideInstance(contextProvider);
  }
}
