/*
 * Sets the V3 api service and preferences fields on a LocationRepository after it has been
 * constructed. injectMembers reads each provider once and passes the values through the public
 * static setters in a fixed order, api service before preferences; create wraps the two providers
 * into an injector.
 */
package com.rendarex.data.repository.location;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationRepository_MembersInjector implements MembersInjector<LocationRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public LocationRepository_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(LocationRepository instance) {
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<LocationRepository> create(
      Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new LocationRepository_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  public static void injectRendaRexApiServiceV3(LocationRepository instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    // Writes the field directly with no null check; a later call replaces any value set before.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
  }

  public static void injectPreferences(LocationRepository instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
