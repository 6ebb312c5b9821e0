/*
 * Builds OffersActivity under Robolectric, with no SDK module start, and checks its rows against
 * the two served offers, then follows a row's click into OfferDetailActivity. Rows are the
 * children of list_rows, each with its own title view, and the detail is built only from the
 * intent the click started.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.activity.offer.OffersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offers screen that MainActivity opens: the offers from the server, one opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffersTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void offersOpenedAgainListEachOnce() {
        // The first screen is opened and idled, then a second one; the second must still show 2
        // rows, so loading again does not add the offers a second time.
        Robolectric.buildActivity(OffersActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity again = Robolectric.buildActivity(OffersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.list_rows)).getChildCount());
    }

    @Test
    public void offerOpensItsDetail() {
        Activity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = offers.findViewById(R.id.list_rows);
        assertEquals(2, rows.getChildCount());
        // Row 1, the second offer, is Pie; clicking it starts the detail.
        assertEquals("Pie", ((TextView) rows.getChildAt(1).findViewById(R.id.row_title)).getText().toString());
        rows.getChildAt(1).performClick();

        Intent next = shadowOf(offers).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into the detail activity, so the offer reaches the detail
        // only through that intent.
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail's header shows the same offer's title.
        assertEquals("Pie", ((TextView) detail.findViewById(R.id.header_title)).getText().toString());
    }
}
