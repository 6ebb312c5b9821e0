/*
 * Screen callbacks: show the loaded venue list, act on the venue the user chose, and show a text
 * message.
 */
package com.alriza.core.activity.venueSelection;

import com.rendarex.data.client.model.v2.response.Venue;

import java.util.List;

/**
 * What VenueSelectionPresenter tells the venue selection screen.
 */
public interface VenueSelectionView {

    void showVenues(List<Venue> venues);

    void onVenueSelected(Venue venue);

    void showMessage(String msg);
}
