/*
 * Supplies SeatSelectionPreferences from
 * PreferencesModule.provideSeatPreferences$data_thfcRelease, an instance method that takes a
 * Context. get() goes through provideInstance, which resolves the Context provider, to
 * proxyProvideSeatPreferences$data_thfcRelease, which calls the module and throws
 * NullPointerException if it returns null. The module and the Context provider are fixed at
 * construction, and every get() repeats the chain without reusing an earlier result.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory implements Factory<SeatSelectionPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory(
      PreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory create(
      PreferencesModule module, Provider<Context> contextProvider) {
    return new PreferencesModule_ProvideSeatPreferences$data_thfcReleaseFactory(module, contextProvider);
  }

  public static SeatSelectionPreferences provideInstance(PreferencesModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched per call rather than captured once, so each call uses whatever that
    // provider returns at that moment.
    return proxyProvideSeatPreferences$data_thfcRelease(module, contextProvider.get());
  }

  public static SeatSelectionPreferences proxyProvideSeatPreferences$data_thfcRelease(
      PreferencesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSeatPreferences$data_thfcRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SeatSelectionPreferences get() {
    return provideInstance(module, contextProvider);
  }
}
