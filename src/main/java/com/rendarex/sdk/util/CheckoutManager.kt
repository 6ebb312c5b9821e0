/*
 * Drives a basket checkout from a stored basket through to either a payment-method dialog or a
 * completed free order. processBasket saves the items and credit choice. It then checks login: a
 * logged-out user gets a login intent passed to the listener, and the flow resumes in
 * onActivityResult. A logged-in user's basket goes to the payment-info endpoint behind a progress
 * dialog. A zero amount due runs a FREE pre-payment, then a PAID post-payment, clears the basket
 * and opens the confirmation screen. Otherwise the payment-method dialog opens with the default
 * source. Network calls run on the IO scheduler and deliver results on the main thread.
 */
package com.rendarex.sdk.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.rendarex.common.helper.DialogHelper
import com.rendarex.data.api.type.PaymentStatus
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.model.PurchaseBasketResponse
import com.rendarex.data.client.model.PurchaseResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.database.model.BasketItem
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.basket.BasketInteractor
import com.rendarex.data.manager.payment.PaymentManager
import com.rendarex.data.model.Order
import com.rendarex.data.model.bridge.BasketItemLight
import com.rendarex.data.util.value
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity
import com.rendarex.sdk.external.RendaRex

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.util.ArrayList

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Context and supportFragmentManager may be null: string lookups then yield null and the
 * payment-method dialog is skipped, while the listener is the only way back to the host for
 * starting activities and signalling completion.
 */
class CheckoutManager(
    private val context: Context?,
    private val listener: OnCheckoutManagerListener,
    private val supportFragmentManager: FragmentManager?
) {

    /**
     * The request codes identify results routed back through onActivityResult; SUBTOTAL and
     * SHIPPING_PRICE are the keys looked up in an error body to decide whether to offer a retry
     * dialog.
     */
    companion object {
        private const val SUBTOTAL = "subtotal"
        private const val SHIPPING_PRICE = "shipping_price"
        private const val LOGIN_REQUEST = 1
        private const val ADDRESS_REQUEST = 2
    }

    /**
     * These are filled by the injector call in init, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mBasketInteractor: BasketInteractor
    @Inject
    lateinit var alriZaApiService: AlriZaApiService
    @Inject
    lateinit var paymentManager: PaymentManager

    /**
     * Checkout state copied in processBasket; every later request, including those resumed after
     * login or retried from a dialog, reuses these values.
     */
    private var basketItems: List<BasketItem>? = null
    private var creditApplied = false
    private var creditBalanceValue = ZERO
    /**
     * Kept so the success and error callbacks can dismiss the spinner shown before the
     * payment-info request; each new request replaces it.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Set only on the non-zero amount-due path and passed on to the payment-method dialog.
     */
    private var defaultSource: PaymentSource? = null

    init {
        RendaRex.getComponent().injector().inject(this)
    }

    /**
     * Sends the basket serialized to JSON by Gson, with its computed subtotal and shipping price.
     * Credit is sent as creditBalanceValue only when creditApplied is true, else ZERO: applied
     * with 5.00 sends 5.00, not applied sends 0.
     */
    private fun callBasketPaymentInfoWebService() {

        val subTotal = BasketPriceCalculator.getBasketSubtotalPrice(basketItems)
        val deliveryPrice = BasketPriceCalculator.getBasketShippingPrice(basketItems)

        progressDialog = DialogHelper.createProgressDialog(
            context, context?.getString(
                AppResources.String.loading
            ), context?.getString(
                AppResources.String.please_wait
            ), false, null
        )
        progressDialog?.show()

        val jsonValue = Gson().toJson(basketItems)
        val preferences = Preferences(context)

        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // handlers can work with dialogs and toasts.
        alriZaApiService.paymentInfoForBasket(
            preferences.userId,
            preferences.selectedVenueId,
            preferences.selectedEventId,
            preferences.getBasketUUID(),
            subTotal,
            deliveryPrice,
            context?.getString(AppResources.String.app_currency),
            context?.getString(AppResources.String.clive_api_version),
            jsonValue,
            if (creditApplied) creditBalanceValue else ZERO
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSubscriber<PurchaseBasketResponse>() {
                override fun onNext(purchaseBasketResponse: PurchaseBasketResponse) {
                    onPaymentInfoSuccess(purchaseBasketResponse)
                }

                override fun onError(e: Throwable) = onPaymentInfoFailed(e)

                override fun onComplete() {}
            })
    }

    /**
     * Gate for a checkout attempt: stops at the login request when no user is logged in, otherwise
     * goes straight to the payment-info call.
     */
    private fun checkCheckoutBasketState() {
        // Check if the user is logged in, if not requests the login
        if (checkLogin()) return

        callBasketPaymentInfoWebService()
    }

    /**
     * Returns true once a login intent has been handed to the listener, meaning the caller must
     * stop; the flow resumes in onActivityResult with LOGIN_REQUEST.
     */
    private fun checkLogin(): Boolean {
        val preferences = Preferences(context)
        if (!preferences.isUserLoggedIn) {
            val intent = LoginActivity.createPaymentLoginIntent(context, true)
            listener.onActivityForResultRequested(intent, LOGIN_REQUEST)
            return true
        }
        return false
    }

    /**
     * A retry dialog appears only when the error's cause is an HttpException whose body is JSON
     * with non-empty subtotal and shipping_price fields. Another cause type, a missing body,
     * unparsable JSON or an absent key throws into the catch, which toasts the error message. If
     * both keys exist but one is empty, only the spinner is dismissed.
     */
    private fun onPaymentInfoFailed(e: Throwable) {
        progressDialog?.dismiss()
        try {
            val errorBody = (e.cause as HttpException).response()!!.errorBody()!!
                .string()
            val `object` = JSONObject(errorBody)
            if (`object`.getString(SUBTOTAL).isNotEmpty() && `object`.getString(
                    SHIPPING_PRICE
                ).isNotEmpty()
            ) {
                // The dialog button reruns the payment-info request with the same stored basket
                // and credit state.
                val listener = DialogInterface.OnClickListener { _, _ ->
                    try {
                        callBasketPaymentInfoWebService()
                    } catch (ex: JSONException) {
                        Toast.makeText(
                            context, AppResources.String.error_unknown,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
                DialogHelper.showDialog(
                    context, "",
                    e.localizedMessage,
                    context?.getString(AppResources.String.decline),
                    context?.getString(
                        AppResources.String.accept
                    ), listener
                )
            }
        } catch (exception: Exception) {
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A zero amount due, for example when applied credit covers the whole total, skips payment
     * selection. compareTo matches both 0 and 0.00, and a null paymentDetails or amountDue takes
     * the else branch.
     */
    private fun onPaymentInfoSuccess(response: PurchaseBasketResponse) {
        progressDialog?.dismiss()
        if (response.paymentDetails?.amountDue?.compareTo(ZERO) == 0) {
            startPrePayment(response)
        } else {
            // Reads the payment manager's current default source through two value layers; the
            // result may be null.
            defaultSource = paymentManager.defaultPaymentSource.value?.value
            onPaymentSourceCompleted(response)
        }
    }

    /**
     * Builds the light item list from the interactor's active basket rather than the stored
     * basketItems, with prices as strings. Nothing opens if no fragment manager was given.
     */
    private fun onPaymentSourceCompleted(response: PurchaseBasketResponse) {
        val basketItemsArray = ArrayList<BasketItemLight>()
        val items = mBasketInteractor.getActiveBasketItems()
        for (basketItem in items) {
            basketItemsArray.add(
                BasketItemLight(
                    basketItem.offerName,
                    basketItem.quantity,
                    basketItem.offerPrice.toString()
                )
            )
        }
        supportFragmentManager?.let {
            it.openPaymentMethodBaseDialog(
                defaultSource,
                response,
                basketItemsArray,
                null,
                null,
                null,
                isGuest = false
            )
        }
    }

    /**
     * Second step of a free purchase: marks the pre-payment order as PAID. On success the basket
     * is cleared before the confirmation screen opens with the order id as a string extra, then
     * the listener is told checkout finished.
     */
    private fun onPurchasePrePaymentSuccess(response: PurchaseResponse) {
        alriZaApiService.purchasePostPayment(
            response.orderId,
            Preferences(context).userId, PaymentStatus.PAID, null, null,
            context?.getString(AppResources.String.app_currency)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSubscriber<Order>() {
                override fun onNext(order: Order) {
                    progressDialog?.dismiss()
                    mBasketInteractor.clearBasket()

                    val intent = PaymentConfirmationActivity.createIntent(context!!)
                    intent.putExtra("orderId", order.orderId.toString())
                    context?.startActivity(intent)

                    listener.onCheckoutFinish()
                }

                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                }

                override fun onComplete() {}
            })
    }

    /**
     * First step of a free purchase, posting the basket id, totals and credit used with
     * PaymentType.FREE. paymentDetails is non-null here, because onPaymentInfoSuccess reaches this
     * only after reading amountDue from it.
     */
    private fun startPrePayment(response: PurchaseBasketResponse) {
        val preferences = Preferences(context)
        alriZaApiService.purchasePrePaymentBasket(
            preferences.userId,
            preferences.selectedVenueId, preferences.selectedEventId, response.basketId, PaymentType.FREE,
            response.shippingTotal, response.total, response.paymentDetails!!.creditUsed,
            context?.getString(
                AppResources.String.app_currency
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSubscriber<PurchaseResponse>() {
                override fun onNext(purchase: PurchaseResponse) {
                    onPurchasePrePaymentSuccess(purchase)
                }

                // Same error handling as onPaymentInfoFailed, without a dismiss because
                // onPaymentInfoSuccess already closed the spinner. Accepting the dialog restarts
                // from the payment-info step, not from the pre-payment.
                override fun onError(e: Throwable) {
                    try {
                        val errorBody = (e.cause as HttpException).response()!!.errorBody()!!
                            .string()
                        val `object` = JSONObject(errorBody)
                        if (`object`.getString(SUBTOTAL).isNotEmpty() && `object`.getString(
                                SHIPPING_PRICE
                            ).isNotEmpty()
                        ) {
                            val listener = DialogInterface.OnClickListener { _, _ ->
                                try {
                                    callBasketPaymentInfoWebService()
                                } catch (ex: JSONException) {
                                    Toast.makeText(
                                        context,
                                        AppResources.String.error_unknown,
                                        Toast.LENGTH_LONG
                                    )
                                        .show()
                                }
                            }
                            DialogHelper.showDialog(
                                context,
                                "",
                                e.localizedMessage,
                                context?.getString(AppResources.String.decline),
                                context?.getString(AppResources.String.accept),
                                listener
                            )
                        }
                    } catch (exception: Exception) {
                        Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * The host must forward results for activities it started through the listener. A successful
     * login reruns the whole gate, including the login check, while an address result goes
     * straight to the payment-info call; other result codes are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            LOGIN_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                checkCheckoutBasketState()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, AppResources.String.please_login, Toast.LENGTH_LONG)
                    .show()
            }

            ADDRESS_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                callBasketPaymentInfoWebService()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(
                    context, AppResources.String.please_enter_address,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    /**
     * Entry point: stores the basket and credit choice used by every later step, then starts the
     * login check. Calling it again overwrites the state that any pending retry will use.
     */
    fun processBasket(
        basketItems: List<BasketItem>,
        creditApplied: Boolean,
        creditBalanceValue: BigDecimal
    ) {
        this.basketItems = basketItems
        this.creditApplied = creditApplied
        this.creditBalanceValue = creditBalanceValue
        checkCheckoutBasketState()
    }
}
