/*
 * Lets the user pick a price ceiling with a SeekBar whose progress is an offset from the minimum
 * price of a FindTicketOptions object. onCreateView inflates the layout and looks up the views.
 * onResume chooses the options object, either the hosting ChangeTicketFilterOptionsActivity's copy
 * or the FindTicketOptions singleton, and updateUI sizes the bar and fills the labels from it. The
 * change listener writes each progress value back into that same object as the selected price, so
 * the bar and the options stay in step.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

/**
 * @deprecated
 **/

@Deprecated
public class FindTicketsPriceRangeFragment extends Fragment {

    private View view;
    private FindTicketOptions ticketOptions;

    private SeekBar priceSeekBar;
    private TextView txtMinValue;
    private TextView txtMaxValue;
    private TextView txtSelectedValue;


    public static FindTicketsPriceRangeFragment newInstance() {
        return new FindTicketsPriceRangeFragment();
    }

    public FindTicketsPriceRangeFragment() {
    }

    private void setUpUI(View view) {
        priceSeekBar = (SeekBar) view.findViewById(R.id.priceRange);
        txtMinValue = (TextView) view.findViewById(R.id.txtMinValue);
        txtMaxValue = (TextView) view.findViewById(R.id.txtMaxValue);
        txtSelectedValue = (TextView) view.findViewById(R.id.txtSelectedValue);
    }

    private void updateUI() {

        // Detaching first stops the setMax calls below, which can clamp progress, from reaching
        // seekBarChangeListener and overwriting the selected price.
        priceSeekBar.setOnSeekBarChangeListener(null);

        if (priceSeekBar != null) {
            // A max of 0 clamps progress to 0 before the new range is applied.
            priceSeekBar.setMax(0);
            // The range is the price spread truncated to int; for example, a min of 20.50 and a
            // max of 100.00 give a max of 79.
            priceSeekBar.setMax((int) (ticketOptions.getMaxPrice() - ticketOptions.getMinPrice()));
            priceSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

            // A selected price at or above the max is clamped to the max and the bar goes to its
            // end. Because the listener is already attached, setProgress fires onProgressChanged,
            // which stores progress plus the truncated min; with min 20.50 and progress 79, that
            // is 99.
            if (ticketOptions.getSelectedPrice() < ticketOptions.getMaxPrice()) {
                priceSeekBar.setProgress((int) (ticketOptions.getSelectedPrice() - ticketOptions.getMinPrice()));
            } else {
                ticketOptions.setSelectedPrice(ticketOptions.getMaxPrice());
                priceSeekBar.setProgress(priceSeekBar.getMax());
            }
        }

        if (txtMinValue != null)
            txtMinValue.setText(String.format("$%.2f", ticketOptions.getMinPrice()));

        if (txtMaxValue != null)
            txtMaxValue.setText(String.format("$%.2f", ticketOptions.getMaxPrice()));

        // The label shows the minimum whenever the selected price is not above it.
        if (txtSelectedValue != null) {
            if (ticketOptions.getSelectedPrice() > ticketOptions.getMinPrice()) {
                txtSelectedValue.setText(String.format("$%.2f", ticketOptions.getSelectedPrice()));
            } else {
                txtSelectedValue.setText(String.format("$%.2f", ticketOptions.getMinPrice()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.axs_fragment_find_tickets_price_range, container, false);

        setUpUI(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity's own options object takes precedence; other hosts share the singleton.
        ticketOptions = getActivity() instanceof ChangeTicketFilterOptionsActivity ?
                ((ChangeTicketFilterOptionsActivity) getActivity()).getTicketOptions() :
                FindTicketOptions.getInstance();
        updateUI();
    }


    /**
     * Maps progress back to a whole-dollar price, for example progress 30 with a min of 20.50
     * gives 50, shown as "$50". The price is saved only when the label view exists.
     */
    final SeekBar.OnSeekBarChangeListener seekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    final int selectedPrice = progress + (int) ticketOptions.getMinPrice();
                    if (txtSelectedValue != null) {
                        txtSelectedValue.setText(String.format("$%d", selectedPrice));
                        ticketOptions.setSelectedPrice(selectedPrice);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
}
