/*
 * Dagger factory that builds a vote interactor from a repository provider. It asks the provider
 * for a repository on every get, so whether repositories are shared depends on how the provider is
 * scoped.
 */
package com.rendarex.data.interactor.vote;

import com.rendarex.data.repository.vote.VoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoteInteractor_Factory implements Factory<VoteInteractor> {
  private final Provider<VoteRepository> repositoryProvider;

  public VoteInteractor_Factory(Provider<VoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static VoteInteractor_Factory create(Provider<VoteRepository> repositoryProvider) {
    return new VoteInteractor_Factory(repositoryProvider);
  }

  /**
   * Builds from a repository the caller already holds and does not touch the provider.
   */
  public static VoteInteractor newVoteInteractor(VoteRepository repository) {
    return new VoteInteractor(repository);
  }

  public static VoteInteractor provideInstance(Provider<VoteRepository> repositoryProvider) {
    // Queries the provider once per call, so each interactor gets whatever that provider returns
    // at that moment.
    return new VoteInteractor(repositoryProvider.get());
  }

  @Override
  public VoteInteractor get() {
    return provideInstance(repositoryProvider);
  }
}
