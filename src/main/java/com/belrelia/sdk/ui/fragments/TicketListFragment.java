/*
 * Shows ticket containers in a vertical RecyclerView through a TicketListAdapter that is created
 * each time the view is inflated. Callers push data with setTickets, which keeps only available
 * tickets, sorts them with TicketComparator and hands the result to the adapter.
 * setTicketSelectionEnabled forwards a flag to the same adapter. Both setters depend on
 * onCreateView having run first: setTickets dereferences the adapter with no check, while the
 * selection setter quietly ignores calls made before then.
 */
package com.belrelia.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrelia.sdk.core.models.TicketContainer;
import com.belrelia.sdk.core.models.flashseats.TicketComparator;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.TicketListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A TicketListFragment.
 *
 * @deprecated
 */
@Deprecated
public class TicketListFragment extends Fragment {
    private TicketListAdapter ticketListAdapter;
    /**
     * Applied to the adapter in onCreateView; nothing in this class changes it from DEFAULT.
     */
    private TicketListAdapter.ListMode listMode = TicketListAdapter.ListMode.DEFAULT;

    // empty constructor required
    public TicketListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.axs_fragment_ticket_list, container, false);
        final RecyclerView ticketList = v.findViewById(R.id.ticket_list);
        ticketListAdapter = new TicketListAdapter(getContext());
        ticketListAdapter.setListMode(listMode);
        ticketList.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketList.setAdapter(ticketListAdapter);
        return v;
    }

    public void setTicketSelectionEnabled(boolean enabled) {
        if (ticketListAdapter != null) {
            ticketListAdapter.setTicketSelectionEnabled(enabled);
        }
    }

    /**
     * Sets a list of {@link TicketContainer}s to be displayed. Automatically sorts and filters out
     * unavailable tickets.
     */
    public void setTickets(List<TicketContainer> tickets) {
        // Filtering into a new list leaves the caller's list untouched and unsorted; an empty or
        // all-unavailable input gives the adapter an empty list, and a null input throws.
        final List<TicketContainer> ticketContainers = new ArrayList<>();
        for (TicketContainer ticket : tickets) {
            if (ticket.isAvailable()) {
                ticketContainers.add(ticket);
            }
        }
        Collections.sort(ticketContainers, new TicketComparator());
        ticketListAdapter.setTickets(ticketContainers);
    }

}
