/*
 * Gson fills the private list from the results key. getResults returns null when that key is
 * absent, and the parsed list otherwise.
 */
package com.belrelia.sdk.core.search.api.models;

import com.belrelia.sdk.core.search.models.SearchResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The search service's suggestions for a term. */
public class SearchResultsResponse {

    @SerializedName("results")
    private List<SearchResult> results;

    public List<SearchResult> getResults() {
        return results;
    }
}
