/*
 * Builds DatabaseHelper instances for Dagger from a Context provider. Each get() call asks the
 * provider for a context and constructs a new helper, with no caching here.
 */
package com.rendarex.data.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<Context> contextProvider;

  public DatabaseHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    return provideInstance(contextProvider);
  }

  /**
   * Wraps the provider without reading it; a context is only requested when get() runs.
   */
  public static DatabaseHelper_Factory create(Provider<Context> contextProvider) {
    return new DatabaseHelper_Factory(contextProvider);
  }

  public static DatabaseHelper provideInstance(Provider<Context> contextProvider) {
    return new DatabaseHelper(contextProvider.get());
  }

  /**
   * Skips the provider and builds the helper directly from a context the caller already has.
   */
  public static DatabaseHelper newDatabaseHelper(Context context) {
    return new DatabaseHelper(context);
  }
}
