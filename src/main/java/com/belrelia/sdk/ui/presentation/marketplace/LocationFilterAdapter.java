/*
 * Binds a list of SiteSkin locations to rows and reports row clicks to an OnItemClickListener.
 * refreshData replaces the list, and setSelectedLocationId and clicks move checkedPosition. The
 * bold text and check mark on each row are decided in onBindViewHolder from the FlashSeats site
 * skin id in SiteSkinConfigs.
 */
package com.belrelia.sdk.ui.presentation.marketplace;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrelia.sdk.core.SiteSkinConfigs;
import com.belrelia.sdk.core.models.flashseats.SiteSkin;
import com.belrelia.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Location Filter. Displays the list of Locations to choose from.
 */
@Deprecated
public class LocationFilterAdapter extends RecyclerView.Adapter<LocationFilterAdapter.LocationViewHolder> {

  private List<SiteSkin> data = new ArrayList<>();

  /**
   * Index of the row treated as already chosen. -1 means none, so the first click on any row is
   * forwarded; refreshData does not reset it.
   */
  private int checkedPosition = -1;
  private OnItemClickListener onItemClickListener;

  public LocationFilterAdapter(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public void onBindViewHolder(LocationViewHolder holder, int position) {
    SiteSkin localeData = data.get(position);

    holder.location.setText(localeData.name);

    //for flashseats, check the siteskin id
    SiteSkin locale = data.get(position);
    String siteskinid = SiteSkinConfigs.getFlashSeatsSiteSkinId();

    // The configured id is a string, so siteSkinId is turned into text first: an id of 42 matches
    // only "42". Rows are highlighted by this id, not by checkedPosition.
    if (siteskinid.equals(String.valueOf(locale.siteSkinId))) {
      holder.location.setTypeface(null, Typeface.BOLD);
      holder.check.setVisibility(View.VISIBLE);
    } else {
      holder.location.setTypeface(null, Typeface.NORMAL);
      holder.check.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.axs_item_location, parent, false));
  }

  public void refreshData(List<SiteSkin> data) {
    // Copies the items into the adapter's own list instead of keeping the caller's list.
    this.data.clear();
    this.data.addAll(data);

    notifyDataSetChanged();
  }

  /**
   * Marks the location with the given site skin id as the checked one
   */

  public void setSelectedLocationId(int siteSkinId) {
    // Only the first row with a matching id counts. For ids [5, 9, 12] and siteSkinId 9,
    // checkedPosition becomes 1. With no match, checkedPosition stays as it was and no refresh is
    // requested.
    for (int i = 0; i < data.size(); i++) {
      SiteSkin location = data.get(i);
      if (location.siteSkinId == siteSkinId) {
        checkedPosition = i;
        notifyDataSetChanged();
        return;
      }
    }
  }

  class LocationViewHolder extends RecyclerView.ViewHolder {
    private TextView location;
    private ImageView check;

    LocationViewHolder(View itemView) {
      super(itemView);

      location = (TextView) itemView.findViewById(R.id.location_text);
      check = (ImageView) itemView.findViewById(R.id.location_check);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = getAdapterPosition();

          // A click on the row that is already checked is ignored, so the listener hears each
          // selection once.
          if (position == checkedPosition) {
            return;
          }

          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data.get(position));
            // Set only after the listener is called, so with a null listener no row ever becomes
            // checked through clicks.
            checkedPosition = position;

          }
        }
      });
    }
  }

  public interface OnItemClickListener {
    /**
     * Called whenever a Location is chosen
     */
    void onItemClick(SiteSkin selectedLocation);
  }
}
