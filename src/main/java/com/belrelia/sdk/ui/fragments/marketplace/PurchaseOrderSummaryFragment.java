/*
 * Shows an order summary for one offer listing: quantity, price per ticket, ticket total, and
 * buyer fees fetched from MarketPlaceManager. setOrderDetails stores the listing and requests fees
 * for the quantity selected in the FindTicketOptions singleton. On success, the callback saves the
 * returned total into that singleton, fills the views and reports true to the caller's listener.
 * On failure, it shows a toast and reports false. Views are found in onCreateView, and each is
 * filled only if it was found, so a response arriving before the view exists leaves those fields
 * unset.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.events.flashseats.OnBuyerFeesReceivedListener;
import com.belrelia.sdk.core.managers.flashseats.marketplace.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.PurchaseTicketsActivity;
import com.belrelia.sdk.ui.listeners.PurchaseOrderSummayListener;

/**
 *
 * @deprecated
 *
 */

@Deprecated
public class PurchaseOrderSummaryFragment extends Fragment
{
    /**
     * Taken from the Settings singleton when the fragment is constructed, and used for every
     * string lookup and the failure toast instead of the fragment's own context.
     */
    private Context appContext = Settings.getInstance().getContext();

    /**
     * Set by setOrderDetails and read when the fee response arrives, so the listing must be
     * non-null before the request is made.
     */
    private OfferList offerListing;

    private TextView txtItem;
    private TextView txtBuyQuantity;
    private TextView txtBuyPricePerTicket;
    private TextView txtTotalBuyPrice;

    private TextView txtConnectionFee;
    private TextView txtSalesTax;
    private TextView txtSalesTaxOnTicket;
    private TextView txtSubTotal;
    private TextView txtTotalOrderPrice;

    public static PurchaseOrderSummaryFragment newInstance(String param1, String param2)
    {
        return new PurchaseOrderSummaryFragment();
    }

    public PurchaseOrderSummaryFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.axs_fragment_purchase_order_summary, container, false);

        txtItem = (TextView) view.findViewById(R.id.txtItem);
        txtBuyQuantity = (TextView) view.findViewById(R.id.txtBuyQuantity);
        txtBuyPricePerTicket = (TextView) view.findViewById(R.id.txtBuyPricePerTicket);
        txtTotalBuyPrice = (TextView) view.findViewById(R.id.txtTotalBuyPrice);
        txtConnectionFee = (TextView) view.findViewById(R.id.txtConnectionFee);
        txtSalesTax = (TextView) view.findViewById(R.id.txtSalesTax);
        txtSalesTaxOnTicket = (TextView) view.findViewById(R.id.txtSalesTaxOnTicket);
        txtSubTotal = (TextView) view.findViewById(R.id.txtSubTotal);
        txtTotalOrderPrice = (TextView) view.findViewById(R.id.txtTotalOrderPrice);

        return view;
    }

    public void setOrderDetails(OfferList listings,final PurchaseOrderSummayListener listener)
    {
        offerListing = listings;
        setUpBuyerFeesDetails(listener);
    }

    private void setUpBuyerFeesDetails(final PurchaseOrderSummayListener listener)
    {
        // The request uses the listing id as a string and always reads the quantity from the
        // singleton, not from an activity's options copy.
        MarketPlaceManager.getInstance().getBuyerFeeForListing(
                String.valueOf(offerListing.offerListingId),
                FindTicketOptions.getInstance().getSelectedQuantity(), new OnBuyerFeesReceivedListener() {
                    @Override
                    public void onBuyerFeesReceivedSuccess(BuyerFeeResponse buyerFee)
                    {
                        // The total is saved before the views are filled and the listener is told,
                        // so the listener already sees the new total.
                        FindTicketOptions.getInstance().setTotalPrice(buyerFee.totalPrice);
                        setUpOrderDetails(buyerFee);
                        listener.onResult(true);
                    }

                    @Override
                    public void onBuyerFeesReceivedFailed(BaseResonseModel error)
                    {
                        // On failure, the views keep whatever text they had, and only the
                        // listener's false result and the toast signal the error.
                        Toast.makeText(appContext, appContext.getString(R.string.axs_error_fetching_buyer_fees), Toast.LENGTH_LONG).show();
                        listener.onResult(false);
                    }
                });
    }

    private void setUpOrderDetails(BuyerFeeResponse buyerFeeresponse)
    {
        if (txtBuyQuantity != null)
        {
            final String strQuantity =String.format("%d", FindTicketOptions.getInstance().getSelectedQuantity());
            txtBuyQuantity.setText(strQuantity);
        }

        if (txtBuyPricePerTicket != null)
        {
            final String strSelectedPrice = String.format("$%.2f", offerListing.askPrice);
            txtBuyPricePerTicket.setText(strSelectedPrice);
        }

        if (txtTotalBuyPrice != null)
        {
            // The ticket total is computed locally as ask price times quantity, for example 45.50
            // × 3 = 136.50, shown as "$136.50"; fees are not included.
            double selectedPrice = offerListing.askPrice *
                    FindTicketOptions.getInstance().getSelectedQuantity();
            final String strSelectedPrice = String.format("$%.2f", selectedPrice);

            txtTotalBuyPrice.setText(strSelectedPrice);
        }

        if (txtConnectionFee != null)
        {
            final String value = String.format(appContext.getString(R.string.axs_txt_connection_fee),
                    buyerFeeresponse.connectionFee);
            txtConnectionFee.setText(value);
        }

        if (txtSalesTax != null)
        {
            final String value = String.format(appContext.getString(R.string.axs_txt_sales_tax),
                    buyerFeeresponse.salesTaxOnFee);
            txtSalesTax.setText(value);
        }

        if (txtSalesTaxOnTicket != null)
        {
            final String value = String.format(appContext.getString(R.string.axs_txt_sales_tax_on_ticket),
                    buyerFeeresponse.salesTaxOnTickets);
            txtSalesTaxOnTicket.setText(value);
        }

        if (txtSubTotal != null)
        {
            // The subtotal is the same product as the ticket total. Fees and taxes are shown
            // separately, and the grand total comes from the response rather than being summed
            // here.
            double subTotal = offerListing.askPrice *
                    FindTicketOptions.getInstance().getSelectedQuantity();

            final String value = String.format(appContext.getString(R.string.axs_txt_sub_total), subTotal);
            txtSubTotal.setText(value);
        }

        if (txtTotalOrderPrice != null)
        {
            final String value = String.format(appContext.getString(R.string.axs_txt_total_buy_price), buyerFeeresponse.totalPrice);
            // The format result is parsed as HTML, so the string resource may carry markup. The
            // total is pushed to PurchaseTicketsActivity only when this label exists and the
            // fragment is hosted there.
            txtTotalOrderPrice.setText(Html.fromHtml(value));
            if (getActivity() instanceof PurchaseTicketsActivity)
            {
                ((PurchaseTicketsActivity)getActivity()).setTotalPrice(buyerFeeresponse.totalPrice);
            }
        }
    }
}
