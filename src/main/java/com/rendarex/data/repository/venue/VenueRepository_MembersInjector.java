/*
 * Sets the API service and Preferences fields of an existing VenueRepository. The injector holds a
 * provider for each. On every injectMembers call it asks each provider once, service first and
 * then preferences, and writes the results through the static setters, which can be used singly.
 */
package com.rendarex.data.repository.venue;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VenueRepository_MembersInjector implements MembersInjector<VenueRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    private final Provider<Preferences> preferencesProvider;

    public VenueRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        // Keeping providers means each injection receives whatever they supply at that time.
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<VenueRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        return new VenueRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
    }

    @Override
    public void injectMembers(VenueRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        // If the preferences provider throws, the service field has already been written.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectRendaRexApiServiceV3(VenueRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Both setters write the fields directly, so those fields must not be private.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }

    public static void injectPreferences(VenueRepository instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
