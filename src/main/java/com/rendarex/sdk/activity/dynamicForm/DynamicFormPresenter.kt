/*
 * Drives a DynamicFormView for one form id: init loads the form, and loadUserInputResponse loads
 * the answers already sent. Neither call sets a scheduler, so the view's callbacks run on whatever
 * thread the interactor's streams use. setView must come first; release disposes the loads and
 * drops the view.
 */
package com.rendarex.sdk.activity.dynamicForm

import com.rendarex.data.error.deserializeErrorMessage
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractor
import io.reactivex.disposables.CompositeDisposable

/**
 * Reads the form, then the answers the user sent for it before. With answers these are shown;
 * without (the server has none for this device) the form is shown empty.
 */
class DynamicFormPresenter(private val formId: Int, private val interactor: DynamicFormInteractor) {

    private var view: DynamicFormView? = null
    private val disposables = CompositeDisposable()

    fun setView(view: DynamicFormView) {
        this.view = view
    }

    fun init() {
        view?.showProgress(true)
        disposables.add(interactor.getDynamicForm(formId)
            .subscribe({
                view?.showProgress(false)
                view?.onFormLoaded(it)
            }, {
                view?.showProgress(false)
                // A form that fails to load shows the error text read from the throwable.
                view?.showError(deserializeErrorMessage(it))
            }))
    }

    fun loadUserInputResponse() {
        view?.showProgress(true)
        disposables.add(interactor.getFormUserInputs(formId)
            .subscribe({
                view?.showProgress(false)
                view?.onResponseReceived(it)
            }, {
                view?.showProgress(false)
                // Any failure of the answers request, not only a missing response, shows the form
                // without answers and without an error message.
                view?.refreshForm()
            }))
    }

    fun release() {
        disposables.clear()
        view = null
    }
}
