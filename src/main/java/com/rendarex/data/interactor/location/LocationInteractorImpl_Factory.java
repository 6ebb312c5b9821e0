/*
 * Supplies LocationInteractorImpl through its no-argument constructor, so the factory holds no
 * providers.
 */
package com.rendarex.data.interactor.location;

import dagger.internal.Factory;

public final class LocationInteractorImpl_Factory implements Factory<LocationInteractorImpl> {
  /**
   * The factory has no state, so create() hands out this one shared instance.
   */
  private static final LocationInteractorImpl_Factory INSTANCE = new LocationInteractorImpl_Factory();

  @Override
  public LocationInteractorImpl get() {
    return provideInstance();
  }

  public static LocationInteractorImpl provideInstance() {
    // A fresh interactor is still built on every call; only the factory is shared.
    return new LocationInteractorImpl();
  }

  public static LocationInteractorImpl_Factory create() {
    return INSTANCE;
  }

  public static LocationInteractorImpl newLocationInteractorImpl() {
    return new LocationInteractorImpl();
  }
}
