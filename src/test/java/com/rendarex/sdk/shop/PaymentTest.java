/*
 * Exercises payment for a v3 order as a signed-in user. The profile and OAuth token are saved
 * before every test. Two tests check out from the basket and capture the card and SEPA intents.
 * They then restart the test server on a fixture folder with a saved mandate, before the payment
 * screens load. A paid SEPA order is followed back into the basket, which opens the order details.
 * The last two tests build the payment screens directly from a PurchaseResponseV3, to check a
 * declined card and a SEPA form saved empty.
 */
package com.rendarex.sdk.shop;

import static com.rendarex.sdk.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.PurchaseResponseV3;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.basketV3.BasketV3Activity;
import com.rendarex.sdk.activity.payment.SepaActivity;
import com.rendarex.sdk.activity.payment.StripeCreditActivity;
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity;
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

/**
 * Paying an order with the saved card (refused by the payment service), with the saved SEPA mandate
 * (its details then open), and SEPA without a saved mandate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void signIn() {
        Locale.setDefault(Locale.UK);
        RendaRex.modulesInit(data.context, "app1", "key1");
        // Saving a profile and an OAuth token makes the payment calls run as a signed-in user.
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
    }

    @Test
    public void theCardAndSepaScreensShowTheOrdersAmount() throws Exception {
        // A real checkout supplies the purchase extras that the card and SEPA screens are started
        // with.
        Activity basket = Robolectric.buildActivity(BasketV3Activity.class, BasketV3Activity.Companion.createIntent(data.context, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(R.id.basketCheckoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(R.id.checkoutPayCard).performClick();
        // Each click's intent is taken from the basket's queue at once, so the next call returns
        // the following start.
        Intent toCard = shadowOf(basket).getNextStartedActivity();
        basket.findViewById(R.id.checkoutPaySepa).performClick();
        Intent toSepa = shadowOf(basket).getNextStartedActivity();
        // The same user with a saved SEPA mandate beside the card.
        data.server.stop();
        // The payment screens are built only after this restart, so their data comes from the
        // saved-mandate fixtures.
        data.server = LocalServer.start(new File("src/test/resources/server/rendarex/sepasaved"));

        Activity card = Robolectric.buildActivity(StripeCreditActivity.class, toCard).setup().get();
        Activity sepa = Robolectric.buildActivity(SepaActivity.class, toSepa).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens show the same order amount, £130.00.
        assertEquals("£130.00", text(card, R.id.paymentAmount));
        assertEquals("£130.00", text(sepa, R.id.paymentAmount));
    }

    @Test
    public void anOrderPaidBySepaOpensItsDetailsAsJustOrdered() throws Exception {
        Activity basket = Robolectric.buildActivity(BasketV3Activity.class, BasketV3Activity.Companion.createIntent(data.context, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(R.id.basketCheckoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(R.id.checkoutPaySepa).performClick();
        Intent toSepa = shadowOf(basket).getNextStartedActivity();
        data.server.stop();
        data.server = LocalServer.start(new File("src/test/resources/server/rendarex/sepasaved"));
        Activity sepa = Robolectric.buildActivity(SepaActivity.class, toSepa).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying with the saved mandate finishes the SEPA screen with a result.
        sepa.findViewById(R.id.paymentPay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sepa.isFinishing());

        // The SEPA screen's result is handed to the basket by hand, the way the framework would
        // deliver it; the basket then opens the order details and finishes.
        shadowOf(basket).receiveResult(toSepa, shadowOf(sepa).getResultCode(), shadowOf(sepa).getResultIntent());
        Intent details = shadowOf(basket).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(9, details.getIntExtra(OrderDetailsActivity.EXTRA_ORDER_ID, 0));
        // The details intent carries order 9 and the just-ordered flag.
        assertTrue(details.getBooleanExtra(OrderDetailsActivity.EXTRA_JUST_ORDERED, false));
        assertTrue(basket.isFinishing());
    }

    @Test
    public void aDeclinedSavedCardShowsTheServicesMessage() {
        Intent intent = new Intent(data.context, StripeCreditActivity.class).putExtra(
                StripeCreditActivity.PURCHASE_RESPONSE_KEY_V3, new PurchaseResponseV3(PaymentType.STRIPE, 1500, 9, "GBP", false));
        Activity activity = Robolectric.buildActivity(StripeCreditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved card comes from the server and is shown by its last digits.
        assertEquals("Card ending 4242", text(activity, R.id.paymentSource));

        activity.findViewById(R.id.paymentPay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your card was declined", text(activity, R.id.paymentMessage));
        // A decline leaves the screen open with the service's message, so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sepaWithoutASavedMandateAsksForOneAndPaysNothing() {
        Intent intent = new Intent(data.context, SepaActivity.class).putExtra(
                SepaActivity.PURCHASE_RESPONSE_V3, new PurchaseResponseV3(PaymentType.SEPA, 1500, 9, "GBP", false));
        Activity activity = Robolectric.buildActivity(SepaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Saving with empty mandate fields fails validation on the device, so no charge request is
        // ever sent.
        activity.findViewById(R.id.paymentSave).performClick();
        assertEquals("Please fill in this field", text(activity, R.id.paymentMessage));
        assertEquals(0, data.count("POST", "/rendarex/v3/charge"));
    }
}
