/*
 * Wraps the dynamic form endpoints of the API service. It reads a form definition either from the
 * cache or forced from the network, fetches a user's earlier submitted inputs for a form, and
 * posts a new submission. Each method only builds an RxJava Single, which does nothing until
 * subscribed.
 */
package com.rendarex.data.repository.dynamicForm

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.client.model.v2.dynamicForms.FormSubmitRequest
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData

import io.reactivex.Single

import javax.inject.Inject

/**
 * The dependencies are filled by the DI component when the object is built. Any use of
 * rendaRexApiServiceV3 before inject runs would throw, because it is lateinit.
 */
class DynamicFormRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Same call as getNetworkDynamicFormById for the same form id, differing only in passing
     * CACHE_ONLY instead of FORCE_NETWORK.
     */
    fun getCacheDynamicFormById(formId: Int): Single<DynamicForm> =

        rendaRexApiServiceV3.getDynamicForm(
            formId,
            CacheMode.CACHE_ONLY
        )

    fun getFormUserInputs(formId: Int): Single<DynamicFormUserInputResponse> =

        rendaRexApiServiceV3.getSubmittedFormData(formId)

    fun getNetworkDynamicFormById(formId: Int): Single<DynamicForm> =

        rendaRexApiServiceV3.getDynamicForm(
            formId,
            CacheMode.FORCE_NETWORK
        )

    fun postUserInputs(formId: Int, formSubmitRequest: FormSubmitRequest): Single<StandardResponse> =

        rendaRexApiServiceV3.postDynamicFormSubmission(formId, formSubmitRequest)

}
