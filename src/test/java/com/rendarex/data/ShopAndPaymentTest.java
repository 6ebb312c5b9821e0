/*
 * Runs the offer, credit, card charge and Google Pay code against the local server, and the error
 * message helper on a hand-built HTTP error. The failure cases catch what the blocking calls
 * rethrow and pass it to getBackendErrorMessage, or pass its cause when the error is wrapped.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.error.ErrorExtensionsKt;
import com.rendarex.data.interactor.payment.StripeInteractorImpl;
import com.rendarex.data.manager.payment.GpayManagerImpl;
import com.rendarex.data.model.Offer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** Offers, credit and the payment flows with their error answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopAndPaymentTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void offersAreFilteredByType() {
        // OfferType.FOOD keeps one of the server's two offers, while OfferType.ALL keeps both.
        List<Offer> food = RendaRexData.getComponent().offerInteractor()
                .getOfferObservable(OfferType.FOOD, true, 0).toList().blockingGet();
        assertEquals(1, food.size());
        assertEquals("Pie", food.get(0).getTitle());
        assertEquals(2, RendaRexData.getComponent().offerInteractor()
                .getOfferObservable(OfferType.ALL, true, 0).count().blockingGet().intValue());
    }

    @Test
    public void creditBalanceAndHistory() {
        // The balance compares equal to BigDecimal 12.50 only at that scale, since
        // BigDecimal.equals counts the scale.
        assertEquals(new BigDecimal("12.50"), RendaRexData.getComponent().creditInteractor().creditBalance().blockingFirst());
        assertEquals(2, RendaRexData.getComponent().creditInteractor().creditHistory().blockingFirst().size());
    }

    @Test
    public void aDeclinedChargeGivesTheServersMessage() {
        try {
            new StripeInteractorImpl().chargePaymentSource("src_1", 7, new BigDecimal("15.00")).blockingGet();
            fail("charge accepted");
        } catch (RuntimeException e) {
            // blockingGet may wrap the error in a RuntimeException, so the cause is unwrapped when
            // present before the server's message is read from the body.
            assertEquals("Your card was declined", ErrorExtensionsKt.getBackendErrorMessage(e.getCause() != null ? e.getCause() : e));
        }
    }

    @Test
    public void googlePayIsNotReadySoNothingIsCharged() {
        List<String> messages = new ArrayList<>();
        // Only the message callback may run, since Google Pay is not ready here. Both callbacks
        // return Unit because they are Kotlin functions called from Java.
        new GpayManagerImpl(data.context).showGPayPayment(new PurchaseResponse(), "GBP", "pk_test_local",
                "Google Pay unavailable", message -> { messages.add(message); return kotlin.Unit.INSTANCE; },
                (client, request, code) -> { fail("payment sheet opened"); return kotlin.Unit.INSTANCE; });
        // Idling the main looper runs whatever the manager posted there before the messages are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Google Pay unavailable"), messages);
    }

    @Test
    public void anErrorWithAnEmptyBodyGivesItsStatus() {
        // An empty body carries no server message, so the helper falls back to the exception's own
        // text: the 502 status and the placeholder message that Response.error sets.
        HttpException error = new HttpException(Response.error(502, ResponseBody.create(null, "")));
        assertEquals("HTTP 502 Response.error()", ErrorExtensionsKt.getBackendErrorMessage(error));
    }
}
