/*
 * Turns a SearchCategory into the number sent as the category parameter; the private constructor
 * leaves only the static mapping.
 */
package com.belrelia.sdk.core.search.models;

/** The number the search service takes as its "category" parameter for each search category. */
public final class CategoryMapper {

    private CategoryMapper() {
    }

    /** Artists 1, events 2, venues 3; 0 (no category) for Unknown. */
    public static int getCategoryId(SearchCategory category) {
        // A null category throws a NullPointerException here, because a switch on an enum reads
        // its ordinal.
        switch (category) {
            case Artist:
                return 1;
            case Event:
                return 2;
            case Venue:
                return 3;
            default:
                return 0;
        }
    }
}
