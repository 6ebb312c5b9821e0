/*
 * A search reports through one of the two methods. total counts every match, so it can be larger
 * than the single page in items.
 */
package com.belrelia.sdk.core.search;

import java.util.List;

/**
 * Told the outcome of a search in one category: a page of items, the top matches (null when the
 * service names none) and the total number of matches, or the error.
 */
public interface SearchListener<T> {
    void onSuccess(List<T> items, List<T> topMatch, int total);

    void onFailure(Throwable e);
}
