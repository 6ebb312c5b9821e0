/*
 * Supplies DisplayInteractor objects through OrderModule.provideDisplayInteractor, fed by a
 * DisplayRepository provider. get() delegates to the static provideInstance, which resolves the
 * repository once per call and passes it to proxyProvideDisplayInteractor. The module and the
 * provider are fixed at construction and are the only state.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.display.DisplayInteractor;
import com.rendarex.data.repository.display.DisplayRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideDisplayInteractorFactory implements Factory<DisplayInteractor> {
  /**
   * Module instance whose non-static provideDisplayInteractor is invoked on every get().
   */
  private final OrderModule module;

  private final Provider<DisplayRepository> repositoryProvider;

  public OrderModule_ProvideDisplayInteractorFactory(OrderModule module,
      Provider<DisplayRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static OrderModule_ProvideDisplayInteractorFactory create(OrderModule module,
      Provider<DisplayRepository> repositoryProvider) {
    return new OrderModule_ProvideDisplayInteractorFactory(module, repositoryProvider);
  }

  public static DisplayInteractor provideInstance(OrderModule module,
      Provider<DisplayRepository> repositoryProvider) {
    return proxyProvideDisplayInteractor(module, repositoryProvider.get());
  }

  public static DisplayInteractor proxyProvideDisplayInteractor(OrderModule instance,
      DisplayRepository repository) {
    // If provideDisplayInteractor returns null, checkNotNull throws NullPointerException carrying
    // this message, so get() never yields null.
    return Preconditions.checkNotNull(instance.provideDisplayInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DisplayInteractor get() {
    return provideInstance(module, repositoryProvider);
  }
}
