/*
 * Gives NewsArticlesActivity its preferences through Dagger's MembersInjector. injectMembers takes
 * one value from the provider and assigns it directly to the activity's preferences field, so that
 * field must stay reachable from this package. The static injectPreferences does the same
 * assignment for a caller that already holds a value.
 */
package com.rendarex.sdk.activity.news;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsArticlesActivity_MembersInjector implements MembersInjector<NewsArticlesActivity> {
    private final Provider<Preferences> preferencesProvider;

    public NewsArticlesActivity_MembersInjector(Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<NewsArticlesActivity> create(Provider<Preferences> preferencesProvider) {
        return new NewsArticlesActivity_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(NewsArticlesActivity instance) {
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(NewsArticlesActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
