/*
 * Lets the user pick a venue and returns it to the calling activity as a result. The activity
 * builds the list, hands itself to a VenueSelectionPresenter as its view and asks it to load
 * venues. showVenues then decides from the list size whether to show a message, pick the only
 * venue at once or fill the adapter. A selection goes back through the presenter, and
 * onVenueSelected packs the chosen venue into the result and closes the screen.
 */
package com.alriza.core.activity.venueSelection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rendarex.common.activity.BaseActivity2;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.data.client.model.v2.response.Venue;

import java.util.List;

import uk.co.spurs.official.R;

public class VenueSelectionActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, VenueSelectionView {

    private VenueSelectionPresenter presenter;
    private VenueAdapter venueAdapter;
    private LinearLayout buttonLayout;
    private RecyclerView venueList;
    private ProgressBar progressBar;

    /**
     * Must run before anything calls showMessage or showVenues, because both use these views.
     */
    private void initViews() {
        buttonLayout = (LinearLayout) findViewById(R.id.venue_button_layout);
        venueList = (RecyclerView) findViewById(android.R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onVenueSelected(Venue venue) {
        // The caller reads the venue from the "venue" extra of the result intent when it gets
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("venue", venue);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        // Anchored to buttonLayout, so it needs initViews to have run first.
        Snackbar.make(buttonLayout, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showVenues(List<Venue> venues) {
        // A null list is ignored, and the progress bar stays visible.
        if (venues != null) {
            if (venues.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                Snackbar.make(buttonLayout, R.string.no_venue_available, Snackbar.LENGTH_INDEFINITE).show();
            } else if (venues.size() == 1){
                // With exactly one venue there is nothing to choose, so index 0 goes straight to
                // the presenter and the list is never shown.
                presenter.selectVenue(0);
            } else {
                progressBar.setVisibility(View.GONE);
                venueAdapter.setVenues(venues);
                venueAdapter.notifyDataSetChanged();
                // The click listener is set only once there are rows, so clicks reach onItemClick
                // with the row position.
                venueAdapter.setOnItemClickListener( this);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.VENUE_SELECTOR_VIEW.getType(), null);
        setContentView(R.layout.activity_venue_selection);
        initViews();
        venueAdapter = new VenueAdapter(this);
        venueList.setHasFixedSize(true);
        venueList.setAdapter(venueAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        venueList.setLayoutManager(mLayoutManager);
        // Built with the application context, and its view is set before loadVenues so loaded
        // results have somewhere to go.
        presenter = new VenueSelectionPresenter(getApplicationContext());
        presenter.setView(this);
        presenter.loadVenues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the activity.
        presenter.destroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
        presenter.selectVenue(i);
    }
}
