/*
 * Builds QuizInteractorImpl for the injection graph by asking a stored Provider for a
 * QuizRepository whenever an instance is needed.
 */
package com.rendarex.data.interactor.quiz;

import com.rendarex.data.repository.quiz.QuizRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizInteractorImpl_Factory implements Factory<QuizInteractorImpl> {
  private final Provider<QuizRepository> repositoryProvider;

  public QuizInteractorImpl_Factory(Provider<QuizRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call resolves the provider again, so repository sharing depends on the provider's scope.
   */
  @Override
  public QuizInteractorImpl get() {
    return provideInstance(repositoryProvider);
  }

  /**
   * Static, so an interactor can be built from a provider without creating a factory.
   */
  public static QuizInteractorImpl provideInstance(
      Provider<QuizRepository> repositoryProvider) {
    return new QuizInteractorImpl(repositoryProvider.get());
  }

  public static QuizInteractorImpl_Factory create(Provider<QuizRepository> repositoryProvider) {
    return new QuizInteractorImpl_Factory(repositoryProvider);
  }

  /**
   * Takes an already resolved repository instead of a provider.
   */
  public static QuizInteractorImpl newQuizInteractorImpl(QuizRepository repository) {
    return new QuizInteractorImpl(repository);
  }
}
