/*
 * Sets PhotoActivity's preferences field in one of two ways. injectMembers takes the value from a
 * provider. The static injectPreferences takes a value directly, and the activity component calls
 * it with the app component's value.
 */
package com.alriza.core.activity;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoActivity_MembersInjector implements MembersInjector<PhotoActivity> {
    private final Provider<Preferences> preferencesProvider;

    public PhotoActivity_MembersInjector(Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<PhotoActivity> create(Provider<Preferences> preferencesProvider) {
        return new PhotoActivity_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(PhotoActivity instance) {
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(PhotoActivity instance, Preferences preferences) {
        // This is a plain field assignment, so the field must be visible from this package, and
        // any value passed, null included, is stored.
        instance.preferences = preferences;
    }
}
