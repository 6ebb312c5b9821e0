/*
 * Runs free-text searches through a SearchApi that apiProvider supplies, and wraps each search in
 * an AXSCall. The suggested search hands back the API's results list. The three category searches
 * each call the private paged search with a fixed SearchCategory and wait for it. Each then
 * repacks the data into SearchByCategoryData, holding items, top match and total count. Error and
 * response code pass through from the inner call unchanged.
 */
package com.belrelia.sdk.core.api.search

import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.performers.models.Artist
import com.belrelia.sdk.core.search.models.SearchCategory
import com.belrelia.sdk.core.search.models.SearchResult
import com.belrelia.sdk.core.venues.models.Venue

/**
 * apiProvider is called inside each call's block rather than here, so every request asks it for
 * the API again.
 */
class SearchRepository internal constructor(private val apiProvider: () -> SearchApi) {

    fun searchByTerm(
        term: String,
        location: Location?
    ): AXSCall<List<SearchResult>, AXSApiError> {
        return AXSCall {
            // The inner call is awaited here; when its data is null, results become null, but
            // error and responseCode are still passed on.
            val res = AXSCall { apiProvider().searchSuggested(term, location) }.executeAsync()
            AXSRequest(res.data?.results, res.error, res.responseCode)
        }
    }

    fun searchVenuesByTerm(
        term: String,
        page: Int,
        rows: Int,
        location: Location?
    ): AXSCall<SearchByCategoryData<Venue>, AXSApiError> {
        return AXSCall {
            // With a category and paging arguments, this resolves to the private five-argument
            // searchByTerm, not the public suggested search.
            val response = searchByTerm(term, SearchCategory.Venue, page, rows, location).executeAsync()
            // When response.data is null, no SearchByCategoryData is built, and the caller gets
            // only error and response code.
            AXSRequest(response.data?.let {
                SearchByCategoryData(
                    items = it.venues,
                    // the top match is only kept when it is a list
                    topMatch = it.topMatch as? List<Venue>,
                    total = it.totalResultsCount
                )
            }, response.error, response.responseCode)
        }
    }

    fun searchArtistsByTerm(
        term: String,
        page: Int,
        rows: Int,
        location: Location?
    ): AXSCall<SearchByCategoryData<Artist>, AXSApiError> {
        return AXSCall {
            val response = searchByTerm(term, SearchCategory.Artist, page, rows, location).executeAsync()
            AXSRequest(response.data?.let {
                SearchByCategoryData(
                    items = it.artists,
                    topMatch = it.topMatch as? List<Artist>,
                    total = it.totalResultsCount
                )
            }, response.error, response.responseCode)
        }
    }

    fun searchEventsByTerm(
        term: String,
        page: Int,
        rows: Int,
        location: Location?
    ): AXSCall<SearchByCategoryData<Event>, AXSApiError> {
        return AXSCall {
            val response = searchByTerm(term, SearchCategory.Event, page, rows, location).executeAsync()
            AXSRequest(response.data?.let {
                SearchByCategoryData(
                    items = it.events,
                    topMatch = it.topMatch as? List<Event>,
                    total = it.totalResultsCount
                )
            }, response.error, response.responseCode)
        }
    }

    /**
     * page and rows are forwarded to SearchApi without any checks.
     */
    private fun searchByTerm(
        term: String,
        category: SearchCategory,
        page: Int,
        rows: Int,
        location: Location?
    ): AXSCall<SearchByCategoryResult, AXSApiError> {
        return AXSCall {
            apiProvider().searchByTerm(term, category, page, rows, location)
        }
    }
}
