/*
 * Opens the v3 basket from its companion intent and follows it to checkout. The test checks the
 * line, total and subtitle, the order number returned by checkout, and the intent that starts card
 * payment. A second flow starts in checkout and goes back to the basket. The third test restarts
 * the test server on a price-changed fixture folder, so that checkout is refused with the server's
 * message.
 */
package com.rendarex.sdk.shop;

import static com.rendarex.sdk.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.model.PurchaseResponseV3;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.basketV3.BasketV3Activity;
import com.rendarex.sdk.activity.payment.StripeCreditActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

import localserver.LocalServer;

/** The basket (v3): its lines and total, checkout to an order paid by card, and a refused checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasketTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Sets the UK locale so amounts are formatted in pounds, for example "£130.00".
        Locale.setDefault(Locale.UK);
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    private Activity openBasket() {
        // With false the basket is shown first; the second test passes true, which opens straight
        // into checkout.
        Intent intent = BasketV3Activity.Companion.createIntent(data.context, false);
        Activity activity = Robolectric.buildActivity(BasketV3Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void basketChecksOutToAnOrderPaidByCard() {
        Activity activity = openBasket();
        ViewGroup items = activity.findViewById(R.id.basketItems);
        assertEquals("Home shirt Large", ((TextView) items.getChildAt(0).findViewById(R.id.basketItemTitle)).getText().toString());
        // The basket total for the fixture's single line.
        assertEquals("£130.00", text(activity, R.id.basketTotal));
        assertEquals("Club shop", text(activity, R.id.basketSubtitle));

        activity.findViewById(R.id.basketCheckoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checkout replaces the basket with the order view, and the order number comes from the
        // checkout response.
        assertEquals("1009", text(activity, R.id.checkoutOrderNumber));

        activity.findViewById(R.id.checkoutPayCard).performClick();
        // The card button starts StripeCreditActivity rather than paying in place, so the test
        // reads the intent it would have launched.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(StripeCreditActivity.class.getName(), payment.getComponent().getClassName());
        PurchaseResponseV3 purchase = payment.getParcelableExtra(StripeCreditActivity.PURCHASE_RESPONSE_KEY_V3);
        assertEquals(9, purchase.getOrderId());
        // The net amount is in minor units: 13000 pence is the £130.00 total shown above.
        assertEquals(13000, purchase.getNetAmount());
    }

    @Test
    public void backFromAnAutoCheckoutShowsTheBasket() {
        Intent intent = BasketV3Activity.Companion.createIntent(data.context, true);
        Activity activity = Robolectric.buildActivity(BasketV3Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1009", text(activity, R.id.checkoutOrderNumber));

        // Back from the auto-opened checkout removes the order view and shows the basket again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.checkoutOrderNumber));
        assertEquals("£130.00", text(activity, R.id.basketTotal));
    }

    @Test
    public void aChangedPriceStopsTheCheckoutWithTheServersMessage() throws Exception {
        // The default server is stopped first, so the new fixture server can take its place before
        // the basket is opened.
        data.server.stop();
        data.server = LocalServer.start(new File("src/test/resources/server/rendarex/pricechanged"));
        Activity activity = openBasket();
        activity.findViewById(R.id.basketCheckoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Prices have changed, please check your basket", text(activity, R.id.basketError));
    }
}
