/*
 * Turns term-search JSON into SearchByCategoryResult. It reads the total from "meta", then uses
 * "topMatchCategory" to choose how to type the "topMatch" array and which one of the "events",
 * "artists" or "venues" arrays to read. The other two lists stay null. An unrecognised category
 * leaves the top match and all lists null but still returns the total.
 */
package com.belrelia.sdk.core.api.search

import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.performers.models.Artist
import com.belrelia.sdk.core.search.models.SearchCategory
import com.belrelia.sdk.core.venues.models.Venue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SearchCategoryResultDeserializer : JsonDeserializer<SearchByCategoryResult> {

    /**
     * Matching ignores case, so "Venue" and "VENUE" both map to Venue; any other text maps to
     * Unknown.
     */
    private fun getCategory(categoryStr: String): SearchCategory = when (categoryStr.toLowerCase()) {
        "artist" -> SearchCategory.Artist
        "event" -> SearchCategory.Event
        "venue" -> SearchCategory.Venue
        else -> SearchCategory.Unknown
    }

    override fun deserialize(
        element: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): SearchByCategoryResult {
        val jobj = element.asJsonObject

        val meta = jobj.getAsJsonObject("meta")
        // The response must contain a "meta" object with a numeric "total" and a
        // "topMatchCategory" string; if either is missing, the chained accessors fail before any
        // list is read.
        val total = meta["total"].asInt

        var topMatch: List<Any>? = null

        val topMatchElement = jobj.get("topMatch")
        val topMatchCategory = getCategory(jobj.get("topMatchCategory").asString)

        var artists: List<Artist>? = null
        var events: List<Event>? = null
        var venues: List<Venue>? = null

        when (topMatchCategory) {
            SearchCategory.Event-> {
                // The same list type is used for the top match and for the category array, so both
                // hold Event objects even though topMatch is declared as List<Any>.
                val type = object : TypeToken<List<Event>>() {}.type
                topMatch = topMatchElement?.let { context.deserialize<List<Any>>(it, type) }
                // An empty top-match array is turned into null, so callers see null both when
                // "topMatch" is absent and when it is [].
                topMatch?.let {
                    if(it.isEmpty()) {
                        topMatch = null
                    }
                }
                events = context.deserialize<List<Event>>(jobj["events"], type)
            }

            SearchCategory.Artist-> {
                val type = object : TypeToken<List<Artist>>() {}.type
                topMatch = topMatchElement?.let { context.deserialize<List<Any>>(it, type) }
                topMatch?.let {
                    if(it.isEmpty()) {
                        topMatch = null
                    }
                }
                artists = context.deserialize<List<Artist>>(jobj["artists"], type)
            }

            SearchCategory.Venue -> {
                val type = object : TypeToken<List<Venue>>() {}.type
                topMatch = topMatchElement?.let { context.deserialize<List<Any>>(it, type) }
                topMatch?.let {
                    if(it.isEmpty()) {
                        topMatch = null
                    }
                }
                venues = context.deserialize<List<Venue>>(jobj["venues"], type)
            }

            else -> {
                // Do nothing
            }
        }

        return SearchByCategoryResult(total, topMatch, artists, events, venues)
    }

}
