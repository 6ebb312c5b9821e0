/*
 * Declares asynchronous operations on a dynamic form identified by an integer id. Callers can
 * fetch the form, fetch its user-input response, or post a FormSubmitRequest that returns a
 * StandardResponse.
 */
package com.rendarex.data.interactor.dynamicForm;

import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm;
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse;
import com.rendarex.data.client.model.v2.dynamicForms.FormSubmitRequest;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Single;
public interface DynamicFormInteractor {
    Single<DynamicForm> getDynamicForm(int dynamicFormId);
    Single<DynamicFormUserInputResponse> getFormUserInputs(int dynamicFormId);
    Single<StandardResponse> postUserInputs(int dynamicFormId, FormSubmitRequest formSubmitRequest);
}
