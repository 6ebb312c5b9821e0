/*
 * Lets the user step the ticket quantity held in a FindTicketOptions object up or down by one.
 * onCreateView inflates the layout and wires the add and remove buttons. onResume picks the
 * options object, which is the ChangeTicketFilterOptionsActivity's copy when hosted there and the
 * singleton otherwise, and updateUI writes the current and maximum quantity labels. The click
 * listeners change the stored quantity and the label directly.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

/**
 * @deprecated
 */

@Deprecated
public class FindTicketsQuantityFragment extends Fragment {

    private View view;

    private FindTicketOptions ticketOptions;
    private Offer offer;

    private ImageButton btnRemoveTickets;
    private TextView txtQuantity;
    private ImageButton btnAddTickets;
    private TextView txtMaxQuantity;

    public static FindTicketsQuantityFragment newInstance() {
        return new FindTicketsQuantityFragment();
    }

    public FindTicketsQuantityFragment() {
    }

    private void setUpUI(View view) {
        btnRemoveTickets = (ImageButton) view.findViewById(R.id.remove_tickets);
        if (btnRemoveTickets != null) {
            btnRemoveTickets.setOnClickListener(btnRemoveTicketsOnClickListener);
        }
        btnAddTickets = (ImageButton) view.findViewById(R.id.add_tickets);
        if (btnAddTickets != null) {
            btnAddTickets.setOnClickListener(btnAddTicketsOnClickListener);
        }
    }

    /**
     * The quantity label is looked up here on every resume; the click listeners write to
     * txtQuantity, so they depend on onResume having run.
     */
    private void updateUI() {
        txtQuantity = (TextView) view.findViewById(R.id.fs_fq_quantity);
        if (txtQuantity != null) {
            txtQuantity.setText(String.format("%d", ticketOptions.getSelectedQuantity()));
        }
        txtMaxQuantity = (TextView) view.findViewById(R.id.max_quantity);
        if (txtMaxQuantity != null) {
            // The maximum is passed as a Float, so the axs_max_tickets format must take a
            // floating-point conversion; a %d there would throw IllegalFormatConversionException.
            txtMaxQuantity.setText(String.format(getString(R.string.axs_max_tickets),
                    Float.valueOf(ticketOptions.getMaxQuantity())));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.axs_fragment_find_tickets_quantity, container, false);

        setUpUI(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ticketOptions = getActivity() instanceof ChangeTicketFilterOptionsActivity ?
                ((ChangeTicketFilterOptionsActivity) getActivity()).getTicketOptions() :
                FindTicketOptions.getInstance();
        updateUI();
    }

    final View.OnClickListener btnRemoveTicketsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int selectedQuantity = ticketOptions.getSelectedQuantity();

            // The lower bound is 1, tested by equality, so pressing remove at 1 does nothing.
            if (selectedQuantity == 1) return;

            final int deductedValue = selectedQuantity - 1;
            ticketOptions.setSelectedQuantity(deductedValue);
            txtQuantity.setText(String.format("%d", deductedValue));
        }
    };

    final View.OnClickListener btnAddTicketsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int selectedQuantity = ticketOptions.getSelectedQuantity();

            // The upper bound is the options' max quantity; for example, with a max of 8, 7
            // becomes 8 and 8 stays 8.
            if (selectedQuantity == ticketOptions.getMaxQuantity()) return;

            final int addedValue = selectedQuantity + 1;
            ticketOptions.setSelectedQuantity(addedValue);
            txtQuantity.setText(String.format("%d", addedValue));
        }
    };
}
