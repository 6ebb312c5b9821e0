/*
 * Loads the user's payment sources, picks the first one of a single type and charges it for an
 * order, reporting progress and results through the owning fragment. bind must run first: it fills
 * in the amount, wires the add and pay buttons, and starts the load that sets source. pay reads
 * that source, so a tap before the load finishes goes to onNoSource. Both requests run on the io
 * scheduler and deliver on the main thread. The owner must call clear when its view goes, which
 * drops any pending result.
 */
package com.rendarex.sdk.fragment.payment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.payment.StripeInteractorImpl
import com.rendarex.data.util.paymentType
import com.rendarex.sdk.R
import com.rendarex.sdk.util.PriceUtil
import com.rendarex.sdk.util.getString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

/**
 * The saved-source payment screen that the card and SEPA fragments share: the user's saved
 * source of the given type is shown and charged for the order; without one, onNoSource runs.
 * A charge the payment service refuses shows the service's message; a paid order closes the
 * screen with RESULT_OK.
 */
internal class SavedSourcePayment(
    private val fragment: Fragment,
    private val type: PaymentType,
    private val orderId: Int,
    private val amount: BigDecimal,
    private val onNoSource: () -> Unit
) {
    /**
     * Every request is added here so that clear can drop all of them at once; a disposed load or
     * charge never calls back into the view.
     */
    private val interactor = StripeInteractorImpl()
    private val disposables = CompositeDisposable()
    private var source: PaymentSource? = null

    fun bind(view: View, onLoading: (Boolean) -> Unit) {
        view.findViewById<TextView>(R.id.paymentAmount).text = PriceUtil.format(fragment.requireContext(), amount)
        view.findViewById<View>(R.id.paymentAddSource).setOnClickListener { onNoSource() }
        view.findViewById<View>(R.id.paymentPay).setOnClickListener { pay(view, onLoading) }
        // Only the first source whose paymentType equals type is used. If none matches, including
        // when the list is empty, onNoSource runs and the source label keeps its layout text.
        disposables.add(interactor.getPaymentSources()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sources ->
                source = sources.firstOrNull { it.paymentType == type } ?: return@subscribe onNoSource()
                view.findViewById<TextView>(R.id.paymentSource).text =
                    type.getString(fragment.requireContext(), source, false)
            }, { showMessage(view, it) }))
    }

    private fun pay(view: View, onLoading: (Boolean) -> Unit) {
        // A null source means there is nothing to charge, for example because no source matched,
        // the load has not finished or it failed. In that case the user is sent to add one.
        val chosen = source ?: return onNoSource()
        onLoading(true)
        disposables.add(interactor.chargePaymentSource(chosen.token, orderId, amount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLoading(false)
                // The hosting activity gets RESULT_OK and closes, so the caller learns from the
                // activity result alone that the order was paid.
                fragment.requireActivity().apply { setResult(Activity.RESULT_OK); finish() }
            }, {
                onLoading(false)
                showMessage(view, it)
            }))
    }

    private fun showMessage(view: View, error: Throwable) {
        view.findViewById<TextView>(R.id.paymentMessage).apply {
            // The cause is used when there is one, so a wrapped backend error shows its own
            // message rather than the wrapper's.
            text = (error.cause ?: error).getBackendErrorMessage()
            visibility = View.VISIBLE
        }
    }

    fun clear() = disposables.clear()
}
