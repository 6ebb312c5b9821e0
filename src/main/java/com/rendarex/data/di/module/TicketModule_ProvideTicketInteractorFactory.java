/*
 * Supplies a TicketInteractor by calling the module's provideTicketInteractor, which needs no
 * other inputs. get(), provideInstance and the proxy method form one chain that stores nothing, so
 * every get() returns the new object the module builds on that call.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.tickets.TicketInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketModule_ProvideTicketInteractorFactory implements Factory<TicketInteractor> {
  private final TicketModule module;

  public TicketModule_ProvideTicketInteractorFactory(TicketModule module) {
    this.module = module;
  }

  @Override
  public TicketInteractor get() {
    return provideInstance(module);
  }

  public static TicketModule_ProvideTicketInteractorFactory create(TicketModule module) {
    return new TicketModule_ProvideTicketInteractorFactory(module);
  }

  public static TicketInteractor provideInstance(TicketModule module) {
    return proxyProvideTicketInteractor(module);
  }

  public static TicketInteractor proxyProvideTicketInteractor(TicketModule instance) {
    // A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTicketInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
