/*
 * Dagger factory that builds a VotePresenter from a VoteInteractor provider. get asks the provider
 * again on every call and returns a new presenter each time. newVotePresenter builds one directly
 * from an interactor the caller already holds.
 */
package com.rendarex.vote.presenter;

import com.rendarex.data.interactor.vote.VoteInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VotePresenter_Factory implements Factory<VotePresenter> {
    private final Provider<VoteInteractor> voteInteractorProvider;

    public VotePresenter_Factory(Provider<VoteInteractor> voteInteractorProvider) {
        this.voteInteractorProvider = voteInteractorProvider;
    }

    @Override
    public VotePresenter get() {
        return new VotePresenter(voteInteractorProvider.get());
    }

    public static VotePresenter_Factory create(Provider<VoteInteractor> voteInteractorProvider) {
        return new VotePresenter_Factory(voteInteractorProvider);
    }

    public static VotePresenter newVotePresenter(VoteInteractor voteInteractor) {
        return new VotePresenter(voteInteractor);
    }
}
