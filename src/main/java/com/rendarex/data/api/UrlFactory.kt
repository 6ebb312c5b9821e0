/*
 * Builds a content page address by joining the v2 API base string, the page's path, its lowercase
 * format and a venue id.
 */
package com.rendarex.data.api

import android.content.Context
import com.rendarex.data.R
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.helper.Preferences

/**
 * Builds the addresses of the API's content pages.
 */
class UrlFactory(private val context: Context) {

    /**
     * The page of the given type in the given format, for the venue given or else the selected
     * venue.
     */
    fun callContentPageURLBuilder(type: PageType, format: PageFormat, venueId: Int?): String {
        // Only a null venueId falls back to the stored selected venue; any given id, zero
        // included, is sent unchanged.
        val venue = venueId ?: Preferences(context).selectedVenueId
        // The base string must end with a slash. For example, ABOUT, JSON and venue 5 give base +
        // "content/page/about?format=json&venue=5".
        return context.getString(R.string.rendarex_api_v2_url) + "content/" + type.getName() +
                "?format=" + format.value + "&venue=" + venue
    }
}
