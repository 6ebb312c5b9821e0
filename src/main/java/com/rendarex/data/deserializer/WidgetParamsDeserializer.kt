/*
 * Turns a JSON object into WidgetParams keyed by WidgetParamsMapper.
 */
package com.rendarex.data.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a widget's "params" object into WidgetParams.
 */
class WidgetParamsDeserializer : JsonDeserializer<WidgetParams> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WidgetParams? {
        // A missing or non-object value yields null rather than an empty WidgetParams.
        if (json == null || !json.isJsonObject) return null
        val params = mutableMapOf<WidgetParamsMapper, String>()
        // Primitives give their string form, while nested arrays or objects keep their JSON text.
        json.asJsonObject.entrySet().forEach { (key, value) ->
            val text = if (value.isJsonPrimitive) value.asString else value.toString()
            val mapper = WidgetParamsMapper.values().firstOrNull { it.paramKey == key }
            // A key equal to UNKNOWN_PARAMS' own paramKey is also stored as an unknown pair.
            if (mapper != null && mapper != WidgetParamsMapper.UNKNOWN_PARAMS) {
                params[mapper] = text
            } else {
                // Each unknown key replaces the previous one, so the pairs a=1 and then b=2 leave
                // only "b=2".
                params[WidgetParamsMapper.UNKNOWN_PARAMS] = "$key=$text"
            }
        }
        return WidgetParams(params)
    }
}
