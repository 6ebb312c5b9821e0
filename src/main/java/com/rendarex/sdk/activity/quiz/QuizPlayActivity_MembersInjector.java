/*
 * Fills QuizPlayActivity's preferences field for Dagger in one of two ways: injectMembers with a
 * Provider, or the static injectPreferences with an instance at hand. DaggerSdkComponent uses the
 * static helper directly.
 */
package com.rendarex.sdk.activity.quiz;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizPlayActivity_MembersInjector implements MembersInjector<QuizPlayActivity> {
    private final Provider<Preferences> preferencesProvider;

    public QuizPlayActivity_MembersInjector(Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<QuizPlayActivity> create(Provider<Preferences> preferencesProvider) {
        return new QuizPlayActivity_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(QuizPlayActivity instance) {
        // The provider is asked afresh on every injection, so each activity gets whatever it
        // supplies at that moment.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(QuizPlayActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
