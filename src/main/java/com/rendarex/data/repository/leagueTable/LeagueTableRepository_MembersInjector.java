/*
 * Fills the two injectable fields of an existing LeagueTableRepository: the V3 api service and
 * preferences. injectMembers resolves both providers and hands each value to a static setter, api
 * service first, then preferences. The static setters assign the fields directly, so they work on
 * any instance whether or not it came from this injector.
 */
package com.rendarex.data.repository.leagueTable;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeagueTableRepository_MembersInjector implements MembersInjector<LeagueTableRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public LeagueTableRepository_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(LeagueTableRepository instance) {
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<LeagueTableRepository> create(
      Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new LeagueTableRepository_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  public static void injectRendaRexApiServiceV3(LeagueTableRepository instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    // Direct field write with no null check; it compiles only because the field is not private and
    // this class shares the repository's package.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
  }

  public static void injectPreferences(LeagueTableRepository instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
