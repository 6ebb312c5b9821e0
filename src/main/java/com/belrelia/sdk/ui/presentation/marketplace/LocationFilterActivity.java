/*
 * Shows a list of locations to pick from and acts as the view for LocationFilterPresenter. The
 * presenter gets this activity in onStart and is detached in onStop, so its callbacks for
 * progress, adapter, errors and navigation are tied to the visible period. goToMarketplaceScreen
 * leaves for FindTicketsActivity and closes this screen.
 */
package com.belrelia.sdk.ui.presentation.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.FindTicketsActivity;

/**
 * Screen that shows a list of Locations to select from. Data is provided by the {@link LocationFilterPresenter}
 */
@Deprecated
public class LocationFilterActivity extends BaseActivity implements LocationFilterMvpView {

  private RecyclerView locationsList;
  private ProgressBar locationProgressBar;
  /**
   * Created once with the activity and kept across start and stop cycles, so the same presenter is
   * attached and detached many times.
   */
  private LocationFilterPresenter presenter = new LocationFilterPresenter();


  @Override
  public void displayErrorMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void goToMarketplaceScreen() {
    Intent intent = new Intent(this, FindTicketsActivity.class);
    // Together with CLEAR_TOP, if FindTicketsActivity is already in the task, the activities above
    // it are removed and that instance is reused through onNewIntent instead of being created
    // again.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    // Finishes this screen even when the flags did not clear it, so Back does not return here.
    finish();
  }

  @Override
  public void hideProgress() {
    locationProgressBar.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTrackingOnLoadEnabled(false);
    setContentView(R.layout.axs_activity_location_filter);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    locationsList = (RecyclerView) findViewById(R.id.locations_list);
    locationProgressBar = (ProgressBar) findViewById(R.id.location_progress_bar);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, so a title changed in Settings while another screen was in front is
    // picked up.
    setNavigationTitle();
  }

  @Override
  protected void onStart() {
    super.onStart();
    presenter.onAttachView(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.detachView();
  }

  @Override
  public void setAdapter(LocationFilterAdapter adapter) {
    // A new vertical LinearLayoutManager is installed on every call, so calling this again
    // replaces both the manager and the adapter.
    locationsList.setLayoutManager(new LinearLayoutManager(this));
    locationsList.setAdapter(adapter);
  }

  /**
   * This function is called onResume()
   */
  public void setNavigationTitle() {

    if( !TextUtils.isEmpty(Settings.getInstance().getMarketplaceNavigationTitle()) ) {
      getSupportActionBar().setTitle(Settings.getInstance().getMarketplaceNavigationTitle());
    } else {
      getSupportActionBar().setTitle(getString(R.string.axs_title_find_tickets));
    }
  }

  @Override
  public void showProgress() {
    locationProgressBar.setVisibility(View.VISIBLE);
  }
}
