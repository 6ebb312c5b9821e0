/*
 * Bundles the two home-feed lists with one paging record.
 */
package com.belrelia.sdk.core.event.api.models;

import com.belrelia.sdk.core.event.models.MetaInfo;
import com.belrelia.sdk.core.event.models.home.HomeEvent;

import java.util.List;

/** The home feed handed to the app: featured events, events near the user and their paging. */
public class HomeEventsResponse {
    private final List<HomeEvent> featuredEvents;
    private final List<HomeEvent> eventsNearYou;
    private final MetaInfo meta;

    /**
     * Stores the lists as given, so later changes by the caller still show through.
     */
    public HomeEventsResponse(List<HomeEvent> featuredEvents, List<HomeEvent> eventsNearYou, MetaInfo meta) {
        this.featuredEvents = featuredEvents;
        this.eventsNearYou = eventsNearYou;
        this.meta = meta;
    }

    public List<HomeEvent> getFeaturedEvents() {
        return featuredEvents;
    }

    public List<HomeEvent> getEventsNearYou() {
        return eventsNearYou;
    }

    public MetaInfo getMeta() {
        return meta;
    }
}
