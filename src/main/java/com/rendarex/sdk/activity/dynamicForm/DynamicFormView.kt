/*
 * The screen DynamicFormPresenter drives: it gets the form, the earlier answers, error text and
 * the progress state, and it gets refreshForm when the answers cannot be loaded.
 */
package com.rendarex.sdk.activity.dynamicForm

import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse

/**
 * The dynamic form screen as its presenter sees it.
 */
interface DynamicFormView {
    fun onFormLoaded(dynamicForm: DynamicForm)

    fun onResponseReceived(data: DynamicFormUserInputResponse)

    fun showError(message: String?)

    fun showProgress(show: Boolean)

    fun refreshForm()
}
