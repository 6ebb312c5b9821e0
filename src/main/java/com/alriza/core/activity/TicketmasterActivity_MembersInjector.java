/*
 * Fills the preferences field of the activity this injector is typed for. The activity component
 * uses the static injectPreferences. injectMembers instead takes a value from the provider on each
 * call.
 */
package com.alriza.core.activity;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketmasterActivity_MembersInjector implements MembersInjector<TicketmasterActivity> {
    private final Provider<Preferences> preferencesProvider;

    public TicketmasterActivity_MembersInjector(Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<TicketmasterActivity> create(Provider<Preferences> preferencesProvider) {
        return new TicketmasterActivity_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(TicketmasterActivity instance) {
        // provider.get() runs on every injection, so whether the same Preferences comes back each
        // time depends on the provider.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(TicketmasterActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
