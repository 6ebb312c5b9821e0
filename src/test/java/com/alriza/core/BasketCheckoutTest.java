package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.activity.offer.OffersActivity;
import com.rendarex.sdk.activity.basket.BasketActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's offers link: an offer added from its detail to the v1 basket, checked out to the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasketCheckoutTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() throws InterruptedException {
        // The profile and the token are saved before startEntry, so they exist by the time the app
        // reads them.
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        // The token is valid for 3600 seconds and carries a refresh token.
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
        data.startEntry();
    }

    private static Intent next(Activity activity) {
        // Idling first runs whatever the activity posted, so the activity it starts has been
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anOfferAddedFromItsDetailIsBoughtAndConfirmed() {
        // The deep link is what makes MainActivity start OffersActivity, not its usual screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rendarex://offers"), data.context, MainActivity.class)).setup().get();
        Activity offers = Robolectric.buildActivity(OffersActivity.class, next(main)).setup().get();
        // The offer list fills in from the server only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) offers.findViewById(R.id.list_rows)).getChildAt(1).performClick();
        // Clicking row 1 starts the detail of that offer.
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, next(offers)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.list_input)).setText("2");
        detail.findViewById(R.id.list_action).performClick();

        Intent next = next(detail);
        assertEquals(BasketActivity.class.getName(), next.getComponent().getClassName());
        Activity basket = Robolectric.buildActivity(BasketActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 × Pie", ((TextView) basket.findViewById(R.id.row_title)).getText().toString());
        // The action in the basket places the order.
        basket.findViewById(R.id.list_action).performClick();

        Intent confirmation = next(basket);
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        // The order id comes back from the local server's checkout reply.
        assertEquals("12", confirmation.getStringExtra("orderId"));
        // A successful checkout leaves the active basket empty and closes the basket screen.
        assertTrue(RendaRex.getComponent().basketInteractor().getActiveBasketItems().isEmpty());
        assertTrue(basket.isFinishing());
    }
}
