/*
 * Runs two views in one screen: the offer list, filled by loadOffers, and the wizard container,
 * shown once loadListings has the listings of the tapped offer's event. setUpOptions seeds the
 * shared FindTicketOptions from those listings. nextPage steps from price to quantity to sections,
 * and then purchase filters the same listings with whatever options the pages left behind. offers
 * and listings are the state the callbacks share, and onNewIntent and onBackPressed bring the
 * screen back to the offer list.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrelia.sdk.core.events.flashseats.OnQuantityOfferListingsListener;
import com.belrelia.sdk.core.events.flashseats.OnRetrieveOfferListingsListener;
import com.belrelia.sdk.core.managers.flashseats.marketplace.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsPriceRangeFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsQuantityFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsSectionsSelectionFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The marketplace of the chosen location: its offers (events with tickets for sale); a chosen
 * event's listings set up the find-tickets wizard (price range, quantity, sections), whose
 * choices pick the cheapest listing that fits, bought on the purchase screen.
 */
public class FindTicketsActivity extends BaseActivity {

    private ListView offersList;
    private View wizardContainer;
    private View btnNext;
    /**
     * Row i of offersList is offers.get(i), because the adapter's names are built in this list's
     * order.
     */
    private List<Offer> offers = new ArrayList<>();
    /**
     * The last event's listings, read by both setUpOptions and purchase; replaced whole on each
     * non-empty load.
     */
    private List<OfferList> listings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axs_activity_find_tickets);
        setTitle(R.string.axs_title_find_tickets);

        offersList = findViewById(R.id.offers_list);
        wizardContainer = findViewById(R.id.find_tickets_container);
        btnNext = findViewById(R.id.btnNext);

        offersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadListings(offers.get(position));
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
        loadOffers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from the location screen: the marketplace of the newly chosen location.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Popping empties the wizard's back stack. The first page was never added to it, so that
        // page stays in the hidden container until the next event replaces it.
        showOffers();
        loadOffers();
    }

    private void loadOffers() {
        MarketPlaceManager.getInstance().getOfferListings(new OnRetrieveOfferListingsListener() {
            @Override
            public void onRetrieveOfferListingSuccess(List<Offer> result) {
                offers = new ArrayList<>(result);
                List<String> names = new ArrayList<>();
                for (Offer offer : offers) {
                    // An offer without an event still gets an empty row, so rows and offers stay
                    // aligned; tapping that row does nothing, because loadListings returns early.
                    names.add(offer.getEvent() != null ? offer.getEvent().getName() : "");
                }
                offersList.setAdapter(new ArrayAdapter<>(FindTicketsActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onRetrieveOfferListingFailed(BaseResonseModel error) {
                showError(error);
            }
        });
    }

    private void loadListings(Offer offer) {
        if (offer.getEvent() == null) return;
        MarketPlaceManager.getInstance().getOfferListingsForEvent(offer.getEvent().getEventId(),
                new OnQuantityOfferListingsListener() {
                    @Override
                    public void onQuantityOfferListingSuccess(List<OfferList> result) {
                        if (result == null || result.isEmpty()) {
                            Toast.makeText(FindTicketsActivity.this, R.string.axs_no_matching_tickets, Toast.LENGTH_LONG).show();
                            return;
                        }
                        listings = new ArrayList<>(result);
                        setUpOptions();
                        offersList.setVisibility(View.GONE);
                        wizardContainer.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        // The first page goes in without a back stack entry, so onBackPressed has
                        // to handle leaving it.
                        showPage(FindTicketsPriceRangeFragment.newInstance(), false);
                    }

                    @Override
                    public void onQuantityOfferListingFailed(BaseResonseModel error) {
                        showError(error);
                    }
                });
    }

    /** The wizard starts from the event's listings: their price range, quantities and sections. */
    private void setUpOptions() {
        FindTicketOptions options = FindTicketOptions.getInstance();
        // min starts at Double.MAX_VALUE and is always lowered, because loadListings only calls
        // this with at least one listing. maxQuantity starts at 1, so it is never below the
        // selected quantity of 1.
        double min = Double.MAX_VALUE;
        double max = 0;
        int maxQuantity = 1;
        // Keeps insertion order and drops duplicates, so sections come out in the order they are
        // first met.
        Set<String> sectionNames = new LinkedHashSet<>();
        for (OfferList listing : listings) {
            min = Math.min(min, listing.askPrice);
            max = Math.max(max, listing.askPrice);
            maxQuantity = Math.max(maxQuantity, listing.quantity);
            if (listing.section != null) sectionNames.add(listing.section);
        }
        List<Section> sections = new ArrayList<>();
        // Entry 0 is the all-sections choice, selected, and purchase reads it by that index.
        // Example: prices 40, 25 and 60 with quantities 2, 4 and 1 and sections A, B and A give
        // min 25, max 60, max quantity 4 and sections [all, A, B].
        sections.add(new Section(getString(R.string.axs_all_sections), true));
        for (String name : sectionNames) {
            sections.add(new Section(name, false));
        }
        options.setMinPrice(min);
        options.setMaxPrice(max);
        // Starting at the top price lets every listing through the price filter until the user
        // lowers it.
        options.setSelectedPrice(max);
        options.setMaxQuantity(maxQuantity);
        options.setSelectedQuantity(1);
        options.setSections(sections);
    }

    private void showPage(Fragment page, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.find_tickets_container, page);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Finds the current page by its type in the container and moves one step on: price, then
     * quantity, then sections, then purchase.
     */
    private void nextPage() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.find_tickets_container);
        if (current instanceof FindTicketsPriceRangeFragment) {
            showPage(FindTicketsQuantityFragment.newInstance(), true);
        } else if (current instanceof FindTicketsQuantityFragment) {
            showPage(FindTicketsSectionsSelectionFragment.newInstance(), true);
        } else if (current instanceof FindTicketsSectionsSelectionFragment) {
            purchase();
        }
    }

    /** The cheapest listing within the chosen price, quantity and sections goes to purchase. */
    private void purchase() {
        FindTicketOptions options = FindTicketOptions.getInstance();
        List<Section> sections = options.getSections();
        // Index 0 is the all-sections entry from setUpOptions. When it is ticked, the names ticked
        // below it are ignored; an empty list counts as not all.
        boolean allSections = !sections.isEmpty() && sections.get(0).getIsSelected();
        Set<String> chosen = new LinkedHashSet<>();
        for (int i = 1; i < sections.size(); i++) {
            if (sections.get(i).getIsSelected()) chosen.add(sections.get(i).getName());
        }
        OfferList best = null;
        for (OfferList listing : listings) {
            if (listing.askPrice > options.getSelectedPrice()) continue;
            if (listing.quantity < options.getSelectedQuantity()) continue;
            if (!allSections && !chosen.contains(listing.section)) continue;
            // Strict less-than keeps the earlier listing on a tie. Example: price limit 50,
            // quantity 2, only section A chosen, with listings (A, 40, 2), (B, 30, 5) and (A, 45,
            // 3). B fails the section test, so the A listing at 40 wins.
            if (best == null || listing.askPrice < best.askPrice) best = listing;
        }
        // Nothing fits, for example when no section is ticked at all: a toast is shown and the
        // wizard stays on the sections page.
        if (best == null) {
            Toast.makeText(this, R.string.axs_no_matching_tickets, Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, PurchaseTicketsActivity.class)
                .putExtra(PurchaseTicketsActivity.EXTRA_LISTING_ID, best.offerListingId));
    }

    private void showOffers() {
        offersList.setVisibility(View.VISIBLE);
        wizardContainer.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.find_tickets_container);
        // The first page has no back stack entry to pop, so it is removed by hand and the offer
        // list is shown again. Later pages were added to the back stack and are left to the
        // inherited handling.
        if (current instanceof FindTicketsPriceRangeFragment) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
            showOffers();
            return;
        }
        super.onBackPressed();
    }

    private void showError(BaseResonseModel error) {
        // Only the first error message is shown; with none, the toast gets a null message.
        String message = error.errorMessages != null && error.errorMessages.length > 0 ? error.errorMessages[0] : null;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
