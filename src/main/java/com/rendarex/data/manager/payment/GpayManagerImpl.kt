/*
 * Drives a Google Pay checkout. A payments client is built for the test environment and asked
 * whether the user can pay by card. If so, a payment request is assembled from the purchase and
 * handed to the caller's startGooglePay callback. Failures and the not-ready case are reported
 * through onTaskCompleted, and tokenization is set up for the Stripe gateway with the caller's
 * publishable key.
 */
package com.rendarex.data.manager.payment

import android.content.Context

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.CardRequirements
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.rendarex.data.client.model.PurchaseResponse

import timber.log.Timber

class GpayManagerImpl(val context: Context) : GpayManager {
    /**
     * Builds a final-price transaction in the given currency, allowing card and tokenized card on
     * the Amex, Visa and Mastercard networks. A null totalPrice becomes an empty price string, and
     * toPlainString avoids exponent notation, so 1E+1 becomes "10".
     */
    private fun buildPaymentDataRequest(
            purchaseResponse: PurchaseResponse,
            currency: String,
            publishableKey: String): PaymentDataRequest {
        return PaymentDataRequest.newBuilder()
                .setTransactionInfo(
                        TransactionInfo.newBuilder()
                                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                .setTotalPrice(purchaseResponse.totalPrice?.toPlainString() ?: "")
                                .setCurrencyCode(currency)
                                .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(
                                        listOf(
                                                WalletConstants.CARD_NETWORK_AMEX,
                                                WalletConstants.CARD_NETWORK_VISA,
                                                WalletConstants.CARD_NETWORK_MASTERCARD
                                        )
                                )
                                .build())
                .setPaymentMethodTokenizationParameters(
                        buildTokenizationParameters(publishableKey)
                ).build()
    }

    /**
     * Gateway tokenization: Google Pay returns a token for the Stripe gateway, identified by
     * publishableKey and the fixed version string.
     */
    private fun buildTokenizationParameters(publishableKey: String): PaymentMethodTokenizationParameters {

        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(
                        WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", publishableKey)
                .addParameter("stripe:version", "10.3.0")
                .build()
    }

    /**
     * Asks Google Play services asynchronously whether card payment is possible. Every outcome
     * arrives in the completion listener, so this method returns before any callback runs.
     */
    private fun checkReadyToPay(
            paymentsClient: PaymentsClient,
            purchaseResponse: PurchaseResponse,
            notReadyMessage: String?,
            currency: String,
            publishableKey: String,
            onTaskCompleted: (message: String) -> Unit,
            startGooglePay: (PaymentsClient, PaymentDataRequest, Int) -> Unit
    ) {
        val isReadyToPayRequest: IsReadyToPayRequest =
                IsReadyToPayRequest.newBuilder()
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                        .build()
        val readyToPayTask = paymentsClient.isReadyToPay(isReadyToPayRequest)
        readyToPayTask.addOnCompleteListener { task ->
            try {
                // getResult rethrows a task failure as ApiException, which is caught below; a null
                // result counts as not ready.
                val result = task.getResult(ApiException::class.java) ?: false
                if (result) {
                    val paymentRequest = buildPaymentDataRequest(
                            purchaseResponse, currency, publishableKey
                    )
                    // The caller receives LOAD_PAYMENT_DATA_REQUEST_CODE together with the client
                    // and request, to start the payment screen with.
                    startGooglePay(paymentsClient, paymentRequest, LOAD_PAYMENT_DATA_REQUEST_CODE)
                } else {
                    // If notReadyMessage is null, the caller receives no callback at all.
                    notReadyMessage?.also { onTaskCompleted(it) }
                }
            } catch (exception: ApiException) {
                // An API failure is reported through its localized message and also logged.
                onTaskCompleted(exception.localizedMessage)
                Timber.e(exception)
            }
        }
    }

    override fun showGPayPayment(
            purchaseResponse: PurchaseResponse,
            currency: String,
            publishableKey: String,
            notReadyMessage: String?,
            onTaskCompleted: (message: String) -> Unit,
            startGooglePay: (PaymentsClient, PaymentDataRequest, Int) -> Unit
    ) {
        // A new client is created on each call, and it always targets the test environment.
        val paymentsClient =
                Wallet.getPaymentsClient(
                        context,
                        Wallet.WalletOptions.Builder()
                                .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                                .build())

        checkReadyToPay(
                paymentsClient,
                purchaseResponse,
                notReadyMessage,
                currency,
                publishableKey,
                onTaskCompleted,
                startGooglePay
        )
    }

    companion object {
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 67
    }
}
