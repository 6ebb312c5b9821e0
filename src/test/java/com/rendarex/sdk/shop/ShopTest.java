/*
 * Opens the shop from link intents and the product detail screen, and checks what they show and
 * send to the server. The shop keeps only offers of the type named in the link at the given
 * collection point. A collection point link whose segment is not a number opens with no point. On
 * the product screen, the chosen variant and quantity reach the basket request. The static text
 * helper is shared with the other shop tests through a static import.
 */
package com.rendarex.sdk.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.product.Product;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.product.ProductDetailActivity;
import com.rendarex.sdk.activity.shop.ShopActivity;
import com.rendarex.sdk.util.ProductExtensionsKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The shop (offers of the linked type at a collection point) and a product with its variants. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Sets the UK locale so prices are formatted in pounds.
        Locale.setDefault(Locale.UK);
    }

    /**
     * Reads the text of the view with the given id in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shopShowsTheOffersOfTheLinkedTypeAtItsCollectionPoint() {
        // As MainActivity opens it for a collection point, here from a link naming the type.
        Intent intent = new Intent(data.context, ShopActivity.class)
                .setData(Uri.parse("app://shop/type/food")).putExtra("collection-point-id", "12");
        Activity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("North Stand kiosk", text(activity, R.id.shopCollectionPoint));
        ViewGroup offers = activity.findViewById(R.id.shopOffers);
        // The type filter leaves one of the point's offers.
        assertEquals(1, offers.getChildCount());
        assertEquals("Pie", ((TextView) offers.getChildAt(0).findViewById(R.id.shopOfferTitle)).getText().toString());
        assertEquals("£4.50", ((TextView) offers.getChildAt(0).findViewById(R.id.shopOfferPrice)).getText().toString());
    }

    @Test
    public void aCollectionPointLinkWithoutANumberOpensTheShopWithoutOne() {
        // The last segment "kiosk" is not a number, so the shop opens with an empty point label
        // and lists both offers.
        Intent intent = new Intent(data.context, ShopActivity.class).setData(Uri.parse("app://shop/collectionpoint/kiosk"));
        Activity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", text(activity, R.id.shopCollectionPoint));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.shopOffers)).getChildCount());
    }

    @Test
    public void productVariantChosenAndAddedToTheBasket() {
        Intent intent = new Intent(data.context, ProductDetailActivity.class)
                .putExtra("product", 31).putExtra("fulfilmentPointId", 5);
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Home shirt", text(activity, R.id.productName));
        RadioGroup variants = activity.findViewById(R.id.productVariants);
        // The first variant is preselected, and the price shown is its own.
        assertEquals("Small", ((RadioButton) variants.getChildAt(0)).getText().toString());
        assertEquals("£60.00", text(activity, R.id.productPrice));
        ((RadioButton) variants.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.productQuantityPlus).performClick();
        assertEquals("£130.00", text(activity, R.id.productPrice));

        activity.findViewById(R.id.productAddToBasket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add request is the first PATCH recorded by the server, and its body carries that
        // variant's id, 302, and the quantity 2.
        String body = data.server.requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get().body;
        assertTrue(body, body.contains("\"productVariantId\":302") && body.contains("\"quantity\":2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productMessage).getVisibility());
        assertEquals("Added to your basket", text(activity, R.id.productMessage));
    }

    @Test
    public void aProductIsPricedFromItsCheapestVariant() {
        // Prices are in minor units, and the lowest of 500, 300 and 700 is used: 300 pence is
        // formatted as "£3.00".
        Product product = new Gson().fromJson("{\"variants\":[{\"price\":500},{\"price\":300},{\"price\":700}]}", Product.class);
        assertEquals("£3.00", ProductExtensionsKt.getPriceFormatted(product, data.context));
    }
}
