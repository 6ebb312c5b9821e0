/*
 * Provides dynamic forms, their saved user inputs and form submission, each as a Single that runs
 * on the RxJava io scheduler and delivers its result on the Android main thread. Construction
 * injects preferences through the RendaRexData component before it creates the repository.
 */
package com.rendarex.data.interactor.dynamicForm

import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.client.model.v2.dynamicForms.FormSubmitRequest
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.repository.dynamicForm.DynamicFormRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import javax.inject.Inject

class DynamicFormInteractorImpl : DynamicFormInteractor {

    /**
     * Set by the inject call in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: Preferences

    var dynamicFormRepository: DynamicFormRepository

    init {
        RendaRexData.getComponent().inject(this)
        dynamicFormRepository = DynamicFormRepository()
    }

    override fun getDynamicForm(id: Int): Single<DynamicForm> {
        // Unlike the countdown and display interactors, this tries the network first and uses the
        // cache only when the network Single errors.
        return dynamicFormRepository.getNetworkDynamicFormById(id).onErrorResumeNext(dynamicFormRepository.getCacheDynamicFormById(id))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFormUserInputs(id: Int): Single<DynamicFormUserInputResponse> {
        // There is no cache fallback here, so a failed fetch reaches the subscriber as an error.
        return dynamicFormRepository.getFormUserInputs(id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun postUserInputs(id: Int, formSubmitRequest: FormSubmitRequest): Single<StandardResponse> {
        return dynamicFormRepository.postUserInputs(id, formSubmitRequest)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
