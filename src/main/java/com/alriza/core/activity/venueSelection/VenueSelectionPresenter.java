/*
 * Fetches venues on the io scheduler and keeps the last result as the list that tapped positions
 * refer to. On a pick it saves that venue to preferences before telling the view. The view may be
 * missing at any time, so every callback checks it. destroy drops pending requests and the view
 * together.
 */
package com.alriza.core.activity.venueSelection;

import android.content.Context;

import com.rendarex.data.client.model.v2.response.Venue;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.venue.VenueInteractor;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.spurs.official.R;

/**
 * Loads the venues for the selection screen; the venue picked is stored as the selected venue
 * (which the event, photo and widget requests read) before the screen is told.
 */
public class VenueSelectionPresenter {

    private final Context context;
    private final VenueInteractor interactor = new VenueInteractorImpl();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private VenueSelectionView view;
    /**
     * selectVenue indexes into this list, so positions from the screen must match the list last
     * shown.
     */
    private List<Venue> venues = new ArrayList<>();

    public VenueSelectionPresenter(Context context) {
        this.context = context;
    }

    public void setView(VenueSelectionView view) {
        this.view = view;
    }

    public void loadVenues() {
        disposables.add(interactor.getVenuesV3()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A missing item list becomes an empty one, so the screen gets an empty list,
                    // never null.
                    venues = response.getItems() != null ? response.getItems() : new ArrayList<>();
                    if (view != null) {
                        view.showVenues(venues);
                    }
                }, error -> {
                    // The error's details are not passed on, and the screen only gets a generic
                    // retry message.
                    if (view != null) {
                        view.showMessage(context.getString(R.string.error_please_try_again));
                    }
                }));
    }

    public void selectVenue(int position) {
        Venue venue = venues.get(position);
        // A new Preferences over the context on each pick. The venue is saved before
        // onVenueSelected runs, so the stored value is already in place when the view reacts.
        new Preferences(context).saveSelectedVenue(venue);
        if (view != null) {
            view.onVenueSelected(venue);
        }
    }

    public void destroy() {
        // clear cancels a load in flight so its callback never runs, and the presenter can still
        // load again afterwards.
        disposables.clear();
        view = null;
    }
}
