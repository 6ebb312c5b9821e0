/*
 * Sets the API service and Preferences fields of an existing PhotoRepository. One provider is kept
 * for each. injectMembers takes one object from each provider per call, service before
 * preferences, and writes them through the static setters, which also work alone with ready
 * objects.
 */
package com.rendarex.data.repository.photo;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoRepository_MembersInjector implements MembersInjector<PhotoRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    private final Provider<Preferences> preferencesProvider;

    public PhotoRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        // Providers are stored instead of objects, so every injection gets whatever they return at
        // that moment.
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<PhotoRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        return new PhotoRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
    }

    @Override
    public void injectMembers(PhotoRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        // If this provider throws, the service field above is already set.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectRendaRexApiServiceV3(PhotoRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Direct field writes, so both fields must stay non-private in PhotoRepository.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }

    public static void injectPreferences(PhotoRepository instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
