/*
 * Checks three screens against the test server. The first is a fulfilment point opened with only
 * its id: its title, a category header above its products, and the detail intent a product row
 * starts. The second is the ticket wallet, from the event row to its seats. The third is the
 * linked ticket accounts, where unlinking sends a delete and then loads the list again. The
 * rowText helper reads a text view inside one child of a list container.
 */
package com.rendarex.sdk.shop;

import static com.rendarex.sdk.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.product.FulfilmentPoint;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.fulfilmentPoint.FulfilmentPointActivity;
import com.rendarex.sdk.activity.product.ProductDetailActivity;
import com.rendarex.sdk.activity.tickets.LinkedTicketsActivity;
import com.rendarex.sdk.activity.tickets.TicketActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** A fulfilment point's products, the ticket wallet, and the linked ticket accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FulfilmentAndTicketsTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        Locale.setDefault(Locale.UK);
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    /**
     * Reads the text of the view with the given id in the child at the given index; it fails if
     * that child has no such view.
     */
    private static String rowText(ViewGroup list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void fulfilmentPointOpenedByIdListsItsProductsByCategory() {
        // As MainActivity opens it for app://fulfilmentpoint/5/products.
        Bundle bundle = new Bundle();
        // Only the id 5 is set and every other field is null, so the title and products shown
        // below come from the server.
        bundle.putParcelable("fulfilment-point", new FulfilmentPoint(5, null, null, null, null, null, null, null, null, null, null, null, null, null));
        Intent intent = new Intent(data.context, FulfilmentPointActivity.class).putExtras(bundle);
        Activity activity = Robolectric.buildActivity(FulfilmentPointActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Club shop", text(activity, R.id.fulfilmentPointTitle));
        ViewGroup products = activity.findViewById(R.id.fulfilmentPointProducts);
        // Child 0 is a category header, a plain TextView, and the products follow from index 1.
        assertEquals("Shirts", ((TextView) products.getChildAt(0)).getText().toString());
        assertEquals("Home shirt", rowText(products, 1, R.id.shopOfferTitle));
        products.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The clicked row passes its product id, 31, and the point's id on to the detail screen.
        assertEquals(31, opened.getIntExtra("product", 0));
        assertEquals(5, opened.getIntExtra("fulfilmentPointId", 0));
    }

    @Test
    public void walletOpensAnEventsTickets() {
        Activity activity = Robolectric.buildActivity(TicketActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.ticketList);
        assertEquals("Spurs v Rivals", rowText(list, 0, R.id.ticketTitle));
        // The session's date and time in the device's format (en-US) and zone.
        String detail = rowText(list, 0, R.id.ticketDetail);
        // The hour is matched as any two digits, because it changes with the device zone; the
        // place, date, minutes and ticket count are fixed.
        assertTrue(detail, detail.matches("Stadium · 12/20/26 \\d\\d:30 [ap]m · 1 ticket"));

        // Clicking the event fills the same ticketList container with that event's seats.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup display = activity.findViewById(R.id.ticketList);
        assertEquals("12", rowText(display, 0, R.id.seat_number));
    }

    @Test
    public void linkedAccountIsUnlinked() {
        Activity activity = Robolectric.buildActivity(LinkedTicketsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.ticketList);
        assertEquals("Ticketmaster", rowText(list, 0, R.id.ticketTitle));
        assertEquals("fan@example.com", rowText(list, 0, R.id.ticketDetail));

        // Each account row has its own unlink action.
        list.getChildAt(0).findViewById(R.id.ticketAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, data.count("DELETE", "/rendarex/v3/ticketAuths/3"));
        // At least two list requests: the first load, plus the reload after the delete.
        assertTrue(data.count("GET", "/rendarex/v3/ticketAuths") >= 2);
    }
}
