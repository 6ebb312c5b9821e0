package com.belrelia.sdk.core.search.models;

/** One suggestion of the search service for a term, as the suggest answer lists it. */
public class SearchResult {
}
