/*
 * LocationFilterPresenter calls showProgress, then hideProgress and either setAdapter or
 * displayErrorMessage, whose message may be null.
 */
package com.belrelia.sdk.ui.presentation.marketplace;

/** The location screen as its presenter drives it. */
public interface LocationFilterMvpView {
    void displayErrorMessage(String message);

    void goToMarketplaceScreen();

    void hideProgress();

    void showProgress();

    void setAdapter(LocationFilterAdapter adapter);
}
