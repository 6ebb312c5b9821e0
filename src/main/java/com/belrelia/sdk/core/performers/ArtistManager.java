/*
 * Runs artist lookups through the SDK's artist API asynchronously and relays each outcome to a
 * RequestListener. Both methods take the same path: the request is started, then onError forwards
 * the error or onSuccess forwards the parsed body. The request id is dropped in every callback,
 * and a null listener means the result is discarded.
 */
package com.belrelia.sdk.core.performers;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.event.models.Event;
import com.belrelia.sdk.core.events.RequestListener;
import com.belrelia.sdk.core.networking.AXSApiError;
import com.belrelia.sdk.core.networking.AXSCallback;
import com.belrelia.sdk.core.performers.models.Artist;

import java.util.List;

public class ArtistManager {

    /**
     * Get details for a particular artist, identified by their artistId.
     *
     * @param artistId - artist identifier
     */
    public void getArtistById(long artistId, RequestListener<Artist> listener) {

        // The result reaches the listener only through the callback below, never as a return value
        // of this method.
        AXSSDK.getArtists().getArtistById(artistId).executeAsync(new AXSCallback<Artist, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(Artist response, int requestId) {
                if (listener!=null) listener.onSuccess(response);
            }
        });
    }

    /**
     * Get all events for a particular artist, identified by their artistId.
     *
     * @param artistId - artist identifier
     */
    public void getEventsForArtist(long artistId, RequestListener<List<Event>> listener) {

        // Same relay as getArtistById, here with the artist's event list passed through as
        // received, including a null or empty list.
        AXSSDK.getArtists().getEventsForArtist(artistId).executeAsync(new AXSCallback<List<Event>, AXSApiError>() {
            @Override
            public void onError(AXSApiError error, int requestId) {
                if (listener!=null) listener.onFailure(error);
            }

            @Override
            public void onSuccess(List<Event> response, int requestId) {
                if (listener!=null) listener.onSuccess(response);
            }
        });
    }
}
