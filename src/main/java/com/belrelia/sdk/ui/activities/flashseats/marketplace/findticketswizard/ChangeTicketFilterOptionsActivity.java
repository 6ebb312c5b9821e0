/*
 * Works on a private copy of the shared FindTicketOptions so that the filter pages can be changed
 * and then abandoned. onCreate fills ticketOptions from the shared instance, and getTicketOptions
 * hands out that copy. Only the Done button copies it back and closes, so leaving any other way
 * drops the edits and leaves the shared options as they were.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.os.Bundle;
import android.view.View;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsPriceRangeFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsQuantityFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsSectionsSelectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the find-tickets choices on one screen: the wizard's pages edit a copy of the options,
 * which Done makes the wizard's own.
 */
public class ChangeTicketFilterOptionsActivity extends BaseActivity {

    /**
     * The working copy, filled from the shared instance in onCreate before any page is attached.
     */
    private final FindTicketOptions ticketOptions = new FindTicketOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axs_activity_change_ticket_filter_options);
        setTitle(R.string.axs_title_find_tickets);
        copy(FindTicketOptions.getInstance(), ticketOptions);

        // On recreation the fragment manager restores the three pages itself; replacing them again
        // here would swap the restored pages for fresh ones.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.price_range_container, FindTicketsPriceRangeFragment.newInstance())
                    .replace(R.id.quantity_container, FindTicketsQuantityFragment.newInstance())
                    .replace(R.id.sections_container, FindTicketsSectionsSelectionFragment.newInstance())
                    .commit();
        }
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written back into the shared instance, which FindTicketsActivity.purchase reads
                // when it picks a listing.
                copy(ticketOptions, FindTicketOptions.getInstance());
                finish();
            }
        });
    }

    public FindTicketOptions getTicketOptions() {
        return ticketOptions;
    }

    /**
     * Copies field by field, and rebuilds the sections as new Section objects with the same name
     * and selected flag (three sections in, three new ones out). Ticking a section in one instance
     * therefore never changes the other instance's list.
     */
    private static void copy(FindTicketOptions from, FindTicketOptions to) {
        to.setMinPrice(from.getMinPrice());
        to.setMaxPrice(from.getMaxPrice());
        to.setSelectedPrice(from.getSelectedPrice());
        to.setMaxQuantity(from.getMaxQuantity());
        to.setSelectedQuantity(from.getSelectedQuantity());
        to.setTotalPrice(from.getTotalPrice());
        List<Section> sections = new ArrayList<>();
        for (Section section : from.getSections()) {
            sections.add(new Section(section.getName(), section.getIsSelected()));
        }
        to.setSections(sections);
    }
}
