/*
 * Loads the user's orders once the view exists and adds one row per order through ListRows, each
 * row opening ReceiptDetailActivity with the order's id. The request runs on the io scheduler and
 * delivers on the main thread, and its subscription is cleared with the view.
 */
package com.rendarex.sdk.fragment.purchase

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.model.Order
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.ReceiptDetailActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's orders (the v1 journey), each with its status; an order opens its receipt. A
 * signed-out user has none.
 */
class OrdersFragment : Fragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_rendarex_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Three outcomes show the empty state: an empty list shows the empty text, an error shows
        // the backend's message, and completion without a value, handled by the third callback,
        // shows the empty text too.
        disposables.add(RendaRex.getComponent().orderInteractor().getOrderList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orders ->
                if (orders.isEmpty()) ListRows.showEmpty(view, getString(R.string.orders_empty))
                orders.forEach { show(view, it) }
            }, { ListRows.showEmpty(view, it.getBackendErrorMessage()) },
                { ListRows.showEmpty(view, getString(R.string.orders_empty)) }))
    }

    private fun show(view: View, order: Order) {
        // The title is used when present, otherwise the order name. The status shows its enum
        // name, or nothing when it is null.
        ListRows.add(view, order.title ?: order.orderName, order.status?.name) {
            // The receipt screen receives the order under the order_id extra.
            startActivity(Intent(requireContext(), ReceiptDetailActivity::class.java).putExtra("order_id", order.orderId))
        }
    }

    override fun onDestroyView() {
        // Clearing drops a list result that arrives after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }
}
