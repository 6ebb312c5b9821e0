package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alriza.core.activity.main.MainActivity;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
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

import java.math.BigDecimal;

/** MainActivity's basket link: a basket paid in full by credit checked out to the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasketCheckoutTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() throws InterruptedException {
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
        data.startEntry();
    }

    @Test
    public void aFreeBasketIsBoughtAndConfirmed() {
        BasketItem pie = new BasketItem();
        pie.setOfferId(3);
        pie.setOfferName("Pie");
        pie.setOfferPrice(new BigDecimal("5.00"));
        pie.setQuantity(1);
        pie.setStatus("ACTIVE");
        RendaRex.getComponent().basketInteractor().addItem(pie);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rendarex://basket"), data.context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BasketActivity.class.getName(), next.getComponent().getClassName());

        Activity basket = Robolectric.buildActivity(BasketActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(R.id.list_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent confirmation = shadowOf(basket).getNextStartedActivity();
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("12", confirmation.getStringExtra("orderId"));
        assertTrue(RendaRex.getComponent().basketInteractor().getActiveBasketItems().isEmpty());
        assertTrue(basket.isFinishing());
    }
}
