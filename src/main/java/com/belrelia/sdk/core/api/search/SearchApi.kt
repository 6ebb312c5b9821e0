/*
 * Builds GET requests for the term-search and suggested-search endpoints, and returns each as an
 * AXSRequest for the caller to execute. Both methods build a query map with the term, version "v2"
 * and optional coordinates. They attach it to a Web URL with a Gson-backed reader and pass the
 * request through addRequiredParameters. Term-search bodies are parsed through the
 * SearchCategoryResultDeserializer registered in configureGson, while suggestion bodies parse
 * directly into SearchResultsResponse.
 */
package com.belrelia.sdk.core.api.search

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.event.models.ArraysTypeAdapterFactory
import com.belrelia.sdk.core.http.serializers.DateDeserializer
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.search.api.models.SearchResultsResponse
import com.belrelia.sdk.core.search.models.CategoryMapper
import com.belrelia.sdk.core.search.models.SearchCategory
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date

class SearchApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    /**
     * Adds to the base Gson setup so that SearchByCategoryResult goes through the custom
     * deserializer and Date fields go through DateDeserializer.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder = super.configureGson(builder)
        .registerTypeAdapter(SearchByCategoryResult::class.java, SearchCategoryResultDeserializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .registerTypeAdapterFactory(ArraysTypeAdapterFactory())


    /**
     * Page and rows are sent as decimal strings with no range check, and the category enum is sent
     * as its numeric id from CategoryMapper.
     */
    fun searchByTerm(
        term: String, category: SearchCategory, page: Int, rows: Int, location: Location?
    ): AXSRequest<SearchByCategoryResult, AXSApiError> {
        val queryParams = hashMapOf(
            "q" to term,
            "page" to page.toString(),
            "rows" to rows.toString(),
            "category" to CategoryMapper.getCategoryId(category).toString()
        )
        queryParams["v"] = "v2"
        // Coordinates are added only when a location is given; for example, latitude 40.7 becomes
        // "lat"="40.7", and with no location the search carries no position.
        location?.let {
            queryParams["lat"] = it.latitude.toString()
            queryParams["long"] = it.longitude.toString()
        }
        val req = AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_SEARCH_BY_TERM),
            method = AXSRequest.Method.GET,
            query = queryParams,
            dataReader = { inputStream: InputStream ->
                gson.fromJson<SearchByCategoryResult>(
                    JsonReader(InputStreamReader(inputStream)), SearchByCategoryResult::class.java
                )
            },
            errorReader = AXSRequest.defaultErrorReader
        )

        val request = addRequiredParameters(req)
        // The locale parameter is not sent with search requests
        queryParams.remove(QUERY_LOCALE)

        return request
    }

    /**
     * Only the term and an optional location are sent, with no paging or category parameters.
     */
    fun searchSuggested(
        term: String, location: Location?
    ): AXSRequest<SearchResultsResponse, AXSApiError> {
        val queryParams = hashMapOf("q" to term)
        queryParams["v"] = "v2"

        location?.let {
            queryParams["lat"] = it.latitude.toString()
            queryParams["long"] = it.longitude.toString()
        }

        val req = AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_SEARCH_SUGGESTED),
            method = AXSRequest.Method.GET,
            query = queryParams,
            dataReader = { inputStream: InputStream ->
                gson.fromJson<SearchResultsResponse>(
                    JsonReader(InputStreamReader(inputStream)), SearchResultsResponse::class.java
                )
            },
            errorReader = AXSRequest.defaultErrorReader
        )

        // Unlike searchByTerm, nothing is removed from the query after the required parameters are
        // added.
        return addRequiredParameters(req)
    }

    companion object {
        private const val ENDPOINT_SEARCH_BY_TERM = "search"
        private const val ENDPOINT_SEARCH_SUGGESTED = "search/suggest"
        private const val PARAM_SEARCH_VERSION = "v2"
    }

}
