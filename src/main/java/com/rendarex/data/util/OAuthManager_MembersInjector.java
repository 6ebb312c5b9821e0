/*
 * Sets the context and preferences fields of an OAuthManager that already exists. injectMembers
 * takes one value from each provider, context first and then preferences, and hands each to its
 * static setter, which writes the field directly; the setters can also be called alone with values
 * the caller already has.
 */
package com.rendarex.data.util;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthManager_MembersInjector implements MembersInjector<OAuthManager> {
    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;

    public OAuthManager_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<OAuthManager> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
        return new OAuthManager_MembersInjector(contextProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(OAuthManager instance) {
        // Every call draws fresh values from both providers; whether these are the same objects
        // each time is decided by the providers.
        injectContext(instance, contextProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectContext(OAuthManager instance, Context context) {
        instance.context = context;
    }

    public static void injectPreferences(OAuthManager instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
