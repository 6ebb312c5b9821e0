/*
 * Starts search requests through the SDK's search API and hands results to caller listeners.
 * searchByTerm passes the result list straight to a RequestListener, while the artist, event and
 * venue searches receive a SearchByCategoryData and unpack it into items, the top match and the
 * total for a SearchListener. Search term, page size, result cap and location are passed to the
 * API as given, with no checks here. Every callback ignores the request id and does nothing when
 * the listener is null.
 */
package com.belrelia.sdk.core.search;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.api.search.SearchByCategoryData;
import com.belrelia.sdk.core.event.models.Event;
import com.belrelia.sdk.core.events.RequestListener;
import com.belrelia.sdk.core.location.models.Location;
import com.belrelia.sdk.core.networking.AXSApiError;
import com.belrelia.sdk.core.networking.AXSCallback;
import com.belrelia.sdk.core.performers.models.Artist;
import com.belrelia.sdk.core.search.models.SearchResult;
import com.belrelia.sdk.core.venues.models.Venue;

import java.util.List;

public class SearchManager {
    /**
     * Get search data for a particular search term.
     *
     * @param searchTerm - search term
     */
    public void searchByTerm(String searchTerm, Location location, RequestListener<List<SearchResult>> listener) {

        // Location is forwarded as given; this method neither inspects it nor supplies a default.
        AXSSDK.getSearch().searchByTerm(searchTerm, location)
            .executeAsync(new AXSCallback<List<SearchResult>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                // Errors are passed on as the same AXSApiError the callback receives, without
                // wrapping.
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(List<SearchResult> response, int requestId) {
                if (listener!=null) listener.onSuccess(response);
            }
        });
    }

    /**
     * Get search data for Artists, using a particular search term.
     *
     * @param searchTerm - search term
     */
    public void searchArtistsByTerm(String searchTerm, int pageSize, int maxResults,
                                    Location location, SearchListener<Artist> listener) {

        // pageSize and maxResults go to the API unchanged; no bounds or relation between them are
        // checked here.
        AXSSDK.getSearch().searchArtistsByTerm(searchTerm, pageSize, maxResults, location)
            .executeAsync(new AXSCallback<SearchByCategoryData<Artist>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(SearchByCategoryData<Artist> response, int requestId) {
                // The response is read only when a listener exists, so with a null listener a null
                // response is never dereferenced; otherwise its parts are passed in items, top
                // match, total order to fit SearchListener.onSuccess.
                if (listener!=null) listener.onSuccess(
                    response.getItems(),
                    response.getTopMatch(),
                    response.getTotal());
            }
        });

    }

    /**
     * Get search data for Events, using a particular search term.
     *
     * @param searchTerm - search term
     */
    public void searchEventsByTerm(String searchTerm, int pageSize, int maxResults,
                                   Location location, SearchListener<Event> listener) {

        // Same flow as searchArtistsByTerm, typed for Event results.
        AXSSDK.getSearch().searchEventsByTerm(searchTerm, pageSize, maxResults, location)
            .executeAsync(new AXSCallback<SearchByCategoryData<Event>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(SearchByCategoryData<Event> response, int requestId) {
                if (listener!=null) listener.onSuccess(
                    response.getItems(),
                    response.getTopMatch(),
                    response.getTotal());
            }
        });

    }

    /**
     * Get search data for Venues, using a particular search term.
     *
     * @param searchTerm - search term
     */
    public void searchVenuesByTerm(String searchTerm, int pageSize, int maxResults,
                                   Location location, SearchListener<Venue> listener) {

        // Same flow again for Venue results; the three category methods differ only in the API
        // call and the item type.
        AXSSDK.getSearch().searchVenuesByTerm(searchTerm, pageSize, maxResults, location)
            .executeAsync(new AXSCallback<SearchByCategoryData<Venue>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(SearchByCategoryData<Venue> response, int requestId) {
                if (listener!=null) listener.onSuccess(
                    response.getItems(),
                    response.getTopMatch(),
                    response.getTotal());
            }
        });

    }

}
