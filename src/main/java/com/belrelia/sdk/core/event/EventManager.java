/*
 * Wraps the asynchronous event requests of AXSSDK.getEvents() in listener-style calls. Each method
 * builds one request from its arguments, starts it with executeAsync and returns at once. The
 * result arrives later in an AXSCallback, which forwards it to the caller's listener. A null
 * listener is allowed: the request still runs, but its result or error is dropped. The HTTP status
 * code handed to each callback is never passed on, and the class keeps no state, so calls are
 * independent and may overlap.
 */
package com.belrelia.sdk.core.event;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.api.content.events.EventsResponse;
import com.belrelia.sdk.core.api.content.events.HomeEventsData;
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError;
import com.belrelia.sdk.core.event.api.models.HomeEventsResponse;
import com.belrelia.sdk.core.event.models.Event;
import com.belrelia.sdk.core.event.models.EventCategory;
import com.belrelia.sdk.core.event.models.MetaInfo;
import com.belrelia.sdk.core.events.RequestListener;
import com.belrelia.sdk.core.location.models.Location;
import com.belrelia.sdk.core.networking.AXSApiError;
import com.belrelia.sdk.core.networking.AXSCallback;

import java.util.Date;
import java.util.List;

public class EventManager {
    /**
     * Delivers the single Event on success, or the AXSApiError on failure, to the RequestListener.
     */
    public void getEventById(long eventId, final RequestListener<Event> listener) {
        AXSSDK.getEvents().getEventById(eventId).executeAsync(new AXSCallback<Event, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int code) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(Event event, int code) {
                if (listener != null) {
                    listener.onSuccess(event);
                }
            }
        });
    }

    /**
     * Unlike the list methods, this reports through EventListener with two values: the page's
     * events and the total match count from the response meta. For example, a total of 45 with
     * rows of 20 means the results span three pages.
     */
    public void getEventsForCategories(List<EventCategory> categories, int page, int rows, Date startDate, Date endDate, Location location, final EventListener listener) {
        AXSSDK.getEvents().getEventsForCategories(categories, page, rows, startDate, endDate, location).executeAsync(new AXSCallback<EventsResponse, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int code) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(EventsResponse response, int code) {
                if (listener != null) {
                    listener.onSuccess(response.getEvents(), response.getMeta().getTotal());
                }
            }
        });
    }

    /**
     * Page and rows are forwarded unchanged; no paging arithmetic happens here.
     */
    public void getEventsForVenue(long venueId, int page, int rows, final RequestListener<List<Event>> listener) {
        AXSSDK.getEvents().getEventsForVenue(venueId, page, rows).executeAsync(new AXSCallback<List<Event>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int code) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(List<Event> events, int code) {
                if (listener != null) {
                    listener.onSuccess(events);
                }
            }
        });
    }

    /**
     * The date range and location go to the request as given, and the events list reaches the
     * listener unchanged.
     */
    public void getEventsFrom(int page, int rows, Date startDate, Date endDate, Location location, final RequestListener<List<Event>> listener) {
        AXSSDK.getEvents().getEventsFrom(page, rows, startDate, endDate, location).executeAsync(new AXSCallback<List<Event>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int code) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(List<Event> events, int code) {
                if (listener != null) {
                    listener.onSuccess(events);
                }
            }
        });
    }

    /**
     * Errors here are typed as AXSAuthorizationApiError rather than AXSApiError, and the success
     * data is repackaged instead of forwarded.
     */
    public void getEventsWithPage(int page, int rows, Location location, final RequestListener<HomeEventsResponse> listener) {
        AXSSDK.getEvents().getEventsWithPage(page, rows, location).executeAsync(new AXSCallback<HomeEventsData, AXSAuthorizationApiError>() {
            @Override
            public void onError(AXSAuthorizationApiError error, int code) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(HomeEventsData response, int code) {
                // The conversion below runs only when a listener exists, so without one the
                // response is not read at all.
                if (listener != null) {
                    // Copies total, rows and page from the response meta into MetaInfo in that
                    // argument order, so HomeEventsData itself never reaches the listener.
                    MetaInfo meta = new MetaInfo(response.getMeta().getTotal(), response.getMeta().getRows(), response.getMeta().getPage());
                    HomeEventsResponse homeEventsResponse = new HomeEventsResponse(response.getFeaturedEvents(), response.getEventsNearYou(), meta);
                    listener.onSuccess(homeEventsResponse);
                }
            }
        });
    }
}
