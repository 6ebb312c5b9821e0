/*
 * Supplies Preferences from the PreferencesModule instance method
 * providePreferences$data_thfcRelease, given a Context. get() passes the stored module and Context
 * provider to provideInstance, which resolves the Context and calls
 * proxyProvidePreferences$data_thfcRelease. That method invokes the module and throws
 * NullPointerException on null. No Preferences object is kept, so each get() calls the module
 * again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePreferences$data_thfcReleaseFactory implements Factory<Preferences> {
  /**
   * Module instance supplied at construction; its method is called on each get(), so a null module
   * would throw NullPointerException there.
   */
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvidePreferences$data_thfcReleaseFactory(PreferencesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PreferencesModule_ProvidePreferences$data_thfcReleaseFactory create(
      PreferencesModule module, Provider<Context> contextProvider) {
    return new PreferencesModule_ProvidePreferences$data_thfcReleaseFactory(module, contextProvider);
  }

  public static Preferences provideInstance(PreferencesModule module,
      Provider<Context> contextProvider) {
    return proxyProvidePreferences$data_thfcRelease(module, contextProvider.get());
  }

  public static Preferences proxyProvidePreferences$data_thfcRelease(
      PreferencesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePreferences$data_thfcRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Preferences get() {
    return provideInstance(module, contextProvider);
  }
}
