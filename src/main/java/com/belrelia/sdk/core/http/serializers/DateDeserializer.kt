/*
 * A Gson deserializer that first unwraps the element, then reads a number as epoch seconds or a
 * string as a UTC timestamp.
 */
package com.belrelia.sdk.core.http.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the services' dates: seconds since the epoch, or a UTC "yyyy-MM-dd'T'HH:mm:ss" string
 * (optionally inside a {"scalar": ...} object). Anything else reads as null.
 */
class DateDeserializer : JsonDeserializer<Date?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
        // Takes the "scalar" child when the element is an object. A missing key, a JSON null or a
        // non-primitive value gives null.
        val element = json?.takeIf { !it.isJsonNull }
            ?.let { if (it.isJsonObject) it.asJsonObject["scalar"] else it }
            ?.takeIf { it.isJsonPrimitive } ?: return null
        val primitive = element.asJsonPrimitive
        // Treats the number as seconds, so 1500 becomes 1,500,000 milliseconds.
        if (primitive.isNumber) return Date(primitive.asLong * 1000L)
        // Builds a new format on each call because SimpleDateFormat cannot be shared safely across
        // threads.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A parse failure gives null. Because parse reads only a prefix, trailing text after the
        // seconds is ignored.
        return try { format.parse(primitive.asString) } catch (e: Exception) { null }
    }
}
