/*
 * Dagger factory for DeviceInteractorImpl, which has a no-argument constructor and uses field
 * injection. The provideInstance method constructs the interactor and then sets context and
 * preferences through DeviceInteractorImpl_MembersInjector.
 */
package com.rendarex.data.interactor.device;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInteractorImpl_Factory implements Factory<DeviceInteractorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public DeviceInteractorImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DeviceInteractorImpl get() {
    return provideInstance(contextProvider, preferencesProvider);
  }

  public static DeviceInteractorImpl provideInstance(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    // The constructor already injects itself from the RendaRexData component. The two setters
    // below then overwrite those fields with the values from this factory's providers.
    DeviceInteractorImpl instance = new DeviceInteractorImpl();
    DeviceInteractorImpl_MembersInjector.injectContext(instance, contextProvider.get());
    DeviceInteractorImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static DeviceInteractorImpl_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new DeviceInteractorImpl_Factory(contextProvider, preferencesProvider);
  }

  /**
   * The returned instance has its fields set only by the constructor's own component injection,
   * because no injector calls follow.
   */
  public static DeviceInteractorImpl newDeviceInteractorImpl() {
    return new DeviceInteractorImpl();
  }
}
