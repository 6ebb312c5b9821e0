/*
 * Produces a QuizInteractor from a QuizRepository obtained through a provider, using
 * BasketModule.provideQuizInteractor on the stored module. The instance path runs get() to
 * provideInstance to proxyProvideQuizInteractor. It resolves the repository on each call and fails
 * with a NullPointerException if the module returns null.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.quiz.QuizInteractor;
import com.rendarex.data.repository.quiz.QuizRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideQuizInteractorFactory implements Factory<QuizInteractor> {
  private final BasketModule module;

  private final Provider<QuizRepository> quizRepositoryProvider;

  public BasketModule_ProvideQuizInteractorFactory(
      BasketModule module, Provider<QuizRepository> quizRepositoryProvider) {
    this.module = module;
    this.quizRepositoryProvider = quizRepositoryProvider;
  }

  @Override
  public QuizInteractor get() {
    return provideInstance(module, quizRepositoryProvider);
  }

  /**
   * Static entry point used when wiring the graph. It only stores the module and the provider and
   * resolves nothing yet.
   */
  public static BasketModule_ProvideQuizInteractorFactory create(
      BasketModule module, Provider<QuizRepository> quizRepositoryProvider) {
    return new BasketModule_ProvideQuizInteractorFactory(module, quizRepositoryProvider);
  }

  public static QuizInteractor provideInstance(
      BasketModule module, Provider<QuizRepository> quizRepositoryProvider) {
    // The repository is resolved here, on every call, so the provider alone decides whether
    // callers share one repository.
    return proxyProvideQuizInteractor(module, quizRepositoryProvider.get());
  }

  public static QuizInteractor proxyProvideQuizInteractor(
      BasketModule instance, QuizRepository quizRepository) {
    return Preconditions.checkNotNull(
        instance.provideQuizInteractor(quizRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
