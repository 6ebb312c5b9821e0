/*
 * Sets the API service and Preferences fields of an existing NewsItemRepository. The injector
 * keeps one provider for each. injectMembers asks each provider once per call, service first and
 * then preferences, and writes both through the static setters, which can also be used singly.
 */
package com.rendarex.data.repository.news;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsItemRepository_MembersInjector implements MembersInjector<NewsItemRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    private final Provider<Preferences> preferencesProvider;

    public NewsItemRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        // The providers themselves are kept, not objects, so each injection receives whatever they
        // hand out at that time.
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<NewsItemRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Preferences> preferencesProvider) {
        return new NewsItemRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
    }

    @Override
    public void injectMembers(NewsItemRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        // If the preferences provider throws, the service field has already been set.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectRendaRexApiServiceV3(NewsItemRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Both setters write the fields directly, so those fields must not be private.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }

    public static void injectPreferences(NewsItemRepository instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
