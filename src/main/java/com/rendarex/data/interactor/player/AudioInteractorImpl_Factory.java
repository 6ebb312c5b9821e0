/*
 * Builds AudioInteractorImpl instances for the injection graph by asking a Provider for an
 * AudioRepository and passing it to the constructor.
 */
package com.rendarex.data.interactor.player;

import com.rendarex.data.repository.player.AudioRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioInteractorImpl_Factory implements Factory<AudioInteractorImpl> {
  private final Provider<AudioRepository> repositoryProvider;

  public AudioInteractorImpl_Factory(Provider<AudioRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call asks the provider again, so whether two interactors share one repository depends
   * only on how that provider is scoped.
   */
  @Override
  public AudioInteractorImpl get() {
    return provideInstance(repositoryProvider);
  }

  public static AudioInteractorImpl provideInstance(
      Provider<AudioRepository> repositoryProvider) {
    return new AudioInteractorImpl(repositoryProvider.get());
  }

  public static AudioInteractorImpl_Factory create(Provider<AudioRepository> repositoryProvider) {
    return new AudioInteractorImpl_Factory(repositoryProvider);
  }

  /**
   * Skips the provider entirely for callers that already hold a repository.
   */
  public static AudioInteractorImpl newAudioInteractorImpl(AudioRepository repository) {
    return new AudioInteractorImpl(repository);
  }
}
