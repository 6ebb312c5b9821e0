/*
 * Module whose single method builds a new DynamicFormInteractorImpl on every call and returns it
 * as a DynamicFormInteractor.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractor;
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl;

public final class DynamicFormModule {
    public final DynamicFormInteractor providesFormInteractor() {
        return new DynamicFormInteractorImpl();
    }
}
