/*
 * Attaching a view starts one fetch of the site skin list through MarketPlaceManager, and both
 * callbacks act only while a view is attached. On success the list fills a new
 * LocationFilterAdapter whose click handler saves the chosen skin's id. detachView clears the
 * view, so callbacks that arrive later do nothing.
 */
package com.belrelia.sdk.ui.presentation.marketplace;

import com.belrelia.sdk.core.SiteSkinConfigs;
import com.belrelia.sdk.core.events.flashseats.OnSiteSkinsFetchedListener;
import com.belrelia.sdk.core.managers.flashseats.marketplace.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.SiteSkin;
import com.belrelia.sdk.core.networking.AXSApiError;

import java.util.List;

/**
 * Loads the marketplace's locations (site skins) for the location screen; a chosen location
 * becomes the site skin of the marketplace's requests and the screen goes on to the marketplace.
 */
public class LocationFilterPresenter {

    private LocationFilterMvpView view;

    /**
     * Each call starts a new fetch; attaching twice without detaching runs two fetches, and both
     * report to the view attached last.
     */
    public void onAttachView(LocationFilterMvpView view) {
        this.view = view;
        view.showProgress();
        MarketPlaceManager.getInstance().fetchSiteSkinList(new OnSiteSkinsFetchedListener() {
            @Override
            public void onSiteSkinsSuccess(List<SiteSkin> siteSkins) {
                // The fetch can finish after detachView; this check drops the result instead of
                // calling a screen that has gone.
                if (LocationFilterPresenter.this.view == null) return;
                LocationFilterAdapter adapter = new LocationFilterAdapter(new LocationFilterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SiteSkin selectedLocation) {
                        // The id is stored before the null check, so a click still sets the skin
                        // after a detach; an id of 12 is stored as "12".
                        SiteSkinConfigs.setFlashSeatsSiteSkinId(String.valueOf(selectedLocation.siteSkinId));
                        if (LocationFilterPresenter.this.view != null) {
                            LocationFilterPresenter.this.view.goToMarketplaceScreen();
                        }
                    }
                });
                adapter.refreshData(siteSkins);
                LocationFilterPresenter.this.view.hideProgress();
                LocationFilterPresenter.this.view.setAdapter(adapter);
            }

            @Override
            public void onError(AXSApiError error) {
                if (LocationFilterPresenter.this.view == null) return;
                LocationFilterPresenter.this.view.hideProgress();
                // A null error gives the view a null message.
                LocationFilterPresenter.this.view.displayErrorMessage(error != null ? error.getMessage() : null);
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
