/*
 * Opens the v3 order details for a known and an unknown order, and the credit screen. Each test
 * reads the shown texts after idling the main looper. Unlike the other shop tests, no sdk modules
 * are initialised here; only the UK locale is set.
 */
package com.rendarex.sdk.shop;

import static com.rendarex.sdk.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The details of a just-paid order, a missing order, and the credit balance with its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderAndCreditTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Sets the UK locale so amounts are formatted in pounds.
        Locale.setDefault(Locale.UK);
    }

    /**
     * Builds the details screen from the companion intent with the given order id and the fixed
     * arguments shown, then idles until the order loads.
     */
    private Activity openOrder(int id) {
        Activity activity = Robolectric.buildActivity(OrderDetailsActivity.class,
                OrderDetailsActivity.Companion.createIntent(data.context, id, true, "31")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void justOrderedOrderShowsItsCodeTotalAndState() {
        // Order 9 exists in the fixtures, while order 8 in the next test does not.
        Activity activity = openOrder(9);
        assertEquals("1009", text(activity, R.id.orderIdTextView));
        assertEquals("£12.00", text(activity, R.id.totalValue));
        assertEquals("To collect", text(activity, R.id.orderStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.orderQrCodesCardView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.estimatedPickUpTimeLayout).getVisibility());
    }

    @Test
    public void aMissingOrderOffersARetry() {
        Activity activity = openOrder(8);
        // A failed load shows its message in the material snackbar's text view, which is looked up
        // by the library's id.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Something went wrong, please try again", snackbar.getText().toString());
    }

    @Test
    public void creditShowsTheBalanceAndHistory() {
        Activity activity = Robolectric.buildActivity(CreditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("£12.50", text(activity, R.id.creditAmountValue));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Top up", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shopOfferTitle)).getText().toString());
    }
}
