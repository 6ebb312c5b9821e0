/*
 * Fills a DataTrackingPlanningService's context and preferences fields from Dagger providers.
 * injectMembers takes one value from each provider and writes it through the static inject
 * methods, which other code can also call to set a single field.
 */
package com.rendarex.common.service;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataTrackingPlanningService_MembersInjector implements MembersInjector<DataTrackingPlanningService> {
    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;

    public DataTrackingPlanningService_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<DataTrackingPlanningService> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
        return new DataTrackingPlanningService_MembersInjector(contextProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(DataTrackingPlanningService instance) {
        // The providers are read at injection time, not when this injector is built.
        injectContext(instance, contextProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * The field is assigned directly, so it must stay visible to this package.
     */
    public static void injectContext(DataTrackingPlanningService instance, Context context) {
        instance.context = context;
    }

    public static void injectPreferences(DataTrackingPlanningService instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
