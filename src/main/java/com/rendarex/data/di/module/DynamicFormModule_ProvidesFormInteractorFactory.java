/*
 * Supplies a DynamicFormInteractor by calling providesFormInteractor on the stored
 * DynamicFormModule. That method takes no dependencies, so this class holds no providers. The
 * module method constructs a new object each time, so each get() returns a distinct interactor.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DynamicFormModule_ProvidesFormInteractorFactory
    implements Factory<DynamicFormInteractor> {
  private final DynamicFormModule module;

  public DynamicFormModule_ProvidesFormInteractorFactory(DynamicFormModule module) {
    this.module = module;
  }

  @Override
  public DynamicFormInteractor get() {
    return provideInstance(module);
  }

  public static DynamicFormModule_ProvidesFormInteractorFactory create(DynamicFormModule module) {
    return new DynamicFormModule_ProvidesFormInteractorFactory(module);
  }

  public static DynamicFormInteractor provideInstance(DynamicFormModule module) {
    return proxyProvidesFormInteractor(module);
  }

  public static DynamicFormInteractor proxyProvidesFormInteractor(DynamicFormModule instance) {
    // If the module ever returned null, this would throw NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        instance.providesFormInteractor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
