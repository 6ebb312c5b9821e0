/*
 * Attaches an empty order summary at once, then asks MarketPlaceManager for the tickets of the
 * listing id in the intent and hands the answer to that summary. The progress bar is hidden either
 * when the summary reports its result or when the request fails.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrelia.sdk.core.events.flashseats.OnTicketsForListingListener;
import com.belrelia.sdk.core.managers.flashseats.marketplace.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.fragments.marketplace.PurchaseOrderSummaryFragment;
import com.belrelia.sdk.ui.listeners.PurchaseOrderSummayListener;

/**
 * The order summary of the listing that the find-tickets wizard picked (extra EXTRA_LISTING_ID):
 * the listing's tickets, priced with the buyer's fees.
 */
public class PurchaseTicketsActivity extends BaseActivity {

    /**
     * Read with getLongExtra, so the extra must be put as a long; a missing extra reads as 0.
     */
    public static final String EXTRA_LISTING_ID = "com.belrelia.sdk.extra.LISTING_ID";

    private PurchaseOrderSummaryFragment summary;
    private View progress;
    private double totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axs_activity_purchase_tickets);
        setTitle(R.string.axs_title_purchase_tickets);
        progress = findViewById(R.id.purchase_progress_bar);

        summary = PurchaseOrderSummaryFragment.newInstance(null, null);
        // commitNow attaches the summary before the request starts, so the callback finds it
        // already attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.purchase_container, summary).commitNow();

        long listingId = getIntent().getLongExtra(EXTRA_LISTING_ID, 0);
        // The id goes to the manager as its decimal string, for example 1234 as "1234".
        MarketPlaceManager.getInstance().getTicketsForOfferListing(String.valueOf(listingId), new OnTicketsForListingListener() {
            @Override
            public void onTicketsForListingReceived(OfferList listing) {
                summary.setOrderDetails(listing, new PurchaseOrderSummayListener() {
                    @Override
                    public void onResult(boolean success) {
                        // Hidden whether success is true or false.
                        progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onTicketsForListingFailure(BaseResonseModel error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(PurchaseTicketsActivity.this, error.errorMessages[0], Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
