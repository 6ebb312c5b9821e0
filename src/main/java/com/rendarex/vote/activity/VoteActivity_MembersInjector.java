/*
 * Sets VoteActivity's presenter field from a provider. injectMembers takes a fresh value on each
 * call, and injectPresenter does the assignment for callers that already hold a presenter.
 */
package com.rendarex.vote.activity;

import com.rendarex.vote.presenter.VotePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoteActivity_MembersInjector implements MembersInjector<VoteActivity> {
    private final Provider<VotePresenter> presenterProvider;

    public VoteActivity_MembersInjector(Provider<VotePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VoteActivity> create(Provider<VotePresenter> presenterProvider) {
        return new VoteActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(VoteActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(VoteActivity instance, VotePresenter presenter) {
        // The field is written directly, so it cannot be private.
        instance.presenter = presenter;
    }
}
