/*
 * Dagger factory for the venue interactor. It needs no dependencies, so one stateless factory is
 * shared, and each get builds a new interactor.
 */
package com.rendarex.data.interactor.venue;

import dagger.internal.Factory;

public final class VenueInteractorImpl_Factory implements Factory<VenueInteractorImpl> {
  /**
   * Holds no state, so create can hand out this single instance every time.
   */
  private static final VenueInteractorImpl_Factory INSTANCE = new VenueInteractorImpl_Factory();

  public static VenueInteractorImpl_Factory create() {
    return INSTANCE;
  }

  public static VenueInteractorImpl newVenueInteractorImpl() {
    return new VenueInteractorImpl();
  }

  public static VenueInteractorImpl provideInstance() {
    return new VenueInteractorImpl();
  }

  @Override
  public VenueInteractorImpl get() {
    return provideInstance();
  }
}
