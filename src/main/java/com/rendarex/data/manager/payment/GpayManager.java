/*
 * Contract for starting a Google Pay payment for a purchase, given merchant and gateway
 * identifiers and two callbacks for the outcome.
 */
package com.rendarex.data.manager.payment;

import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.rendarex.data.client.model.PurchaseResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public interface GpayManager {
    /**
     * Errors are reported to onError as a string. launchPayment receives a payments client, a
     * payment data request and an integer to start the payment with.
     */
    void showGPayPayment(PurchaseResponse purchaseResponse,
                         String gpayMerchantName,
                         String gpayMerchantId,
                         String gpayGatewayId,
                         Function1<? super String, Unit> onError,
                         Function3<? super PaymentsClient, ? super PaymentDataRequest, ? super Integer, Unit> launchPayment);
}
