/*
 * Request body for submitting form inputs, sent under the JSON key "data".
 */
package com.rendarex.data.client.model.v2.dynamicForms

import com.google.gson.annotations.SerializedName

data class FormSubmitRequest(
    @SerializedName("data")
    val inputList: List<DynamicFormUserInput>
)
