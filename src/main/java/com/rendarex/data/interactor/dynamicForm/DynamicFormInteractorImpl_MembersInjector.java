/*
 * Dagger members injector that sets the preferences field of an already constructed
 * DynamicFormInteractorImpl from a Preferences provider.
 */
package com.rendarex.data.interactor.dynamicForm;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicFormInteractorImpl_MembersInjector implements MembersInjector<DynamicFormInteractorImpl> {
  private final Provider<Preferences> preferencesProvider;

  public DynamicFormInteractorImpl_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(DynamicFormInteractorImpl instance) {
    // The provider is asked for a value on each injectMembers call, and the result is written
    // straight into the existing instance.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<DynamicFormInteractorImpl> create(
      Provider<Preferences> preferencesProvider) {
    return new DynamicFormInteractorImpl_MembersInjector(preferencesProvider);
  }

  /**
   * The field is assigned directly, so it must stay non-private and visible from this package for
   * this to compile.
   */
  public static void injectPreferences(DynamicFormInteractorImpl instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
