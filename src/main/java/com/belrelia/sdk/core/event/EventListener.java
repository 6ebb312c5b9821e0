/*
 * Receives one page of search results, or the error.
 */
package com.belrelia.sdk.core.event;

import com.belrelia.sdk.core.event.models.Event;

import java.util.List;

/**
 * Told the outcome of an events search: one page of events with the total number of matches, or
 * the error.
 */
public interface EventListener {
    /**
     * total counts every match, so it can exceed events.size.
     */
    void onSuccess(List<Event> events, int total);

    void onFailure(Throwable e);
}
