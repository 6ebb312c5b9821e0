/*
 * Gson deserializer that turns one JSON country object into an AXSCountry. CountryId and Name are
 * read as required fields, and HasSubdivisions falls back to false when optBoolean gives null.
 */
package com.belrelia.sdk.core.api.user.geography

import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.models.AXSCountry
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CountryDeserializer : JsonDeserializer<AXSCountry> {
    override fun deserialize(
        root: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AXSCountry {
        // asJsonObject throws if the root is not a JSON object, and a missing CountryId or Name
        // key makes the get call below fail.
        val jsonObject = root.asJsonObject

        return AXSCountry(
            id = jsonObject.get("CountryId").asInt,
            name = jsonObject.get("Name").asString,
            hasSubdivisions = jsonObject.optBoolean("HasSubdivisions") ?: false,
            // No states data is added here
            states = listOf()
        )
    }
}
