/*
 * Turns a JSON object into a list of WidgetResource key and value pairs.
 */
package com.rendarex.data.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.rendarex.data.model.WidgetResource
import java.lang.reflect.Type

/**
 * Reads a widget's resources, sent as one object of key and value pairs, into a list.
 */
class WidgetResourcesDeserializer : JsonDeserializer<List<WidgetResource>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<WidgetResource> {
        // A missing or non-object value gives an empty list, never null.
        if (json == null || !json.isJsonObject) return emptyList()
        // Produces one resource per key in the object's order. A JSON null gives a null value, and
        // a nested array or object gives its JSON text.
        return json.asJsonObject.entrySet().map { (key, value) ->
            WidgetResource(key, if (value.isJsonNull) null else if (value.isJsonPrimitive) value.asString else value.toString())
        }
    }
}
