/*
 * Dagger members injector that fills the context and preferences fields of an existing
 * DeviceInteractorImpl. It uses its stored providers through injectMembers, or given values
 * through the static setters, which the factory also calls.
 */
package com.rendarex.data.interactor.device;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInteractorImpl_MembersInjector implements MembersInjector<DeviceInteractorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public DeviceInteractorImpl_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DeviceInteractorImpl> create(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new DeviceInteractorImpl_MembersInjector(contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(DeviceInteractorImpl instance) {
    // Both providers are queried on every call and the fields are simply overwritten, so injecting
    // twice replaces the earlier values.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, which only works because this class is in the same
   * package as the interactor.
   */
  public static void injectContext(DeviceInteractorImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(DeviceInteractorImpl instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
