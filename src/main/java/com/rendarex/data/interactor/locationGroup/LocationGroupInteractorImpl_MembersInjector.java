/*
 * Fills the two injected fields of LocationGroupInteractorImpl from providers. injectMembers takes
 * one Preferences and one API service from the providers on each call. It hands them to static
 * setters that write straight into the target's package-visible fields.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationGroupInteractorImpl_MembersInjector implements MembersInjector<LocationGroupInteractorImpl> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public LocationGroupInteractorImpl_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(LocationGroupInteractorImpl instance) {
    // Preferences are set before the API service. Both providers are asked again on every call, so
    // injecting the same instance twice may replace the earlier values.
    injectPreferences(instance, preferencesProvider.get());
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
  }

  public static MembersInjector<LocationGroupInteractorImpl> create(
      Provider<Preferences> preferencesProvider,
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new LocationGroupInteractorImpl_MembersInjector(preferencesProvider, apiServiceProvider);
  }

  /**
   * Lets a caller that already holds a Preferences set the field without a provider. It assigns
   * directly, so it can only reach fields visible in this package.
   */
  public static void injectPreferences(LocationGroupInteractorImpl instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Same direct assignment for the API service, written to the field named apiService.
   */
  public static void injectRendaRexApiServiceV3(LocationGroupInteractorImpl instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    instance.apiService = rendaRexApiServiceV3;
  }
}
