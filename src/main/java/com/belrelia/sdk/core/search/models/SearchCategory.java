/*
 * CategoryMapper turns each value into its request number; Unknown maps to 0.
 */
package com.belrelia.sdk.core.search.models;

/**
 * What a search by term looks for: artists, events or venues. Unknown is a top match category
 * the service reports that is none of them.
 */
public enum SearchCategory {
    Artist,
    Event,
    Venue,
    Unknown
}
