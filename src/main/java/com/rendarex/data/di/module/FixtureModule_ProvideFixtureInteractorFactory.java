/*
 * Supplies a FixtureInteractor through the static FixtureModule.provideFixtureInteractor, which
 * needs neither a module object nor dependencies. Because the factory holds no state, one shared
 * instance serves every caller.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.fixture.FixtureInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FixtureModule_ProvideFixtureInteractorFactory
    implements Factory<FixtureInteractor> {
  private static final FixtureModule_ProvideFixtureInteractorFactory INSTANCE =
      new FixtureModule_ProvideFixtureInteractorFactory();

  @Override
  public FixtureInteractor get() {
    return provideInstance();
  }

  public static FixtureModule_ProvideFixtureInteractorFactory create() {
    // Returns the same factory every time. Each get() still yields a new interactor from the
    // module.
    return INSTANCE;
  }

  public static FixtureInteractor provideInstance() {
    return proxyProvideFixtureInteractor();
  }

  public static FixtureInteractor proxyProvideFixtureInteractor() {
    return Preconditions.checkNotNull(
        FixtureModule.provideFixtureInteractor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
