/*
 * Dagger factory for the Google Pay manager, built from an Android context provider. Each get
 * fetches a context from the provider and constructs a new manager.
 */
package com.rendarex.data.manager.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GpayManagerImpl_Factory implements Factory<GpayManagerImpl> {
  private final Provider<Context> contextProvider;

  public GpayManagerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static GpayManagerImpl_Factory create(Provider<Context> contextProvider) {
    return new GpayManagerImpl_Factory(contextProvider);
  }

  /**
   * Builds from a context the caller supplies and bypasses the provider.
   */
  public static GpayManagerImpl newGpayManagerImpl(Context context) {
    return new GpayManagerImpl(context);
  }

  public static GpayManagerImpl provideInstance(Provider<Context> contextProvider) {
    // Each call gets a context from the provider, so the manager holds whatever context that
    // provider is bound to.
    return new GpayManagerImpl(contextProvider.get());
  }

  @Override
  public GpayManagerImpl get() {
    return provideInstance(contextProvider);
  }
}
