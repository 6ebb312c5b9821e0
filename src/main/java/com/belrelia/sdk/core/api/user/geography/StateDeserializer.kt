/*
 * Reads one state from the gateway's capitalised keys StateId, Name and CountryId into an
 * AXSState.
 */
package com.belrelia.sdk.core.api.user.geography

import com.belrelia.sdk.core.models.AXSState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Registered for AXSState by GeographicalApi: a state of the gateway's list, with its country.
 */
class StateDeserializer : JsonDeserializer<AXSState> {
    override fun deserialize(root: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSState {
        // All three keys are read without a check. A missing key makes get return null, and
        // reading from it throws.
        val jsonObject = root.asJsonObject
        return AXSState(
            id = jsonObject.get("StateId").asInt,
            name = jsonObject.get("Name").asString,
            countryId = jsonObject.get("CountryId").asInt
        )
    }
}
