/*
 * Fetches the first page of v3 orders off the main thread and adds one tappable row per order to
 * the window's decor view through ListRows. When there are no orders or the fetch fails, it shows
 * an empty-state text instead. The subscription lives in disposables and is cleared when the
 * activity is destroyed.
 */
package com.rendarex.sdk.activity.purchase.v3

import android.os.Bundle
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The user's orders of the one-click journey (first page), each opening its details. */
class OrdersV3Activity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.orders_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val root = window.decorView
        // Only page 1 is requested; this activity never asks for later pages.
        disposables.add(RendaRex.getComponent().orderInteractor().getOrderV3List(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.items.isEmpty()) ListRows.showEmpty(root, getString(R.string.orders_empty))
                // With an empty list this loop does nothing, leaving only the empty text.
                response.items.forEach { show(it) }
            }, { ListRows.showEmpty(root, it.getBackendErrorMessage()) }))
    }

    private fun show(order: OrderV3) {
        ListRows.add(window.decorView, getString(R.string.order_number, order.orderNumber), order.status?.name) {
            // Opens the details by the order's id, not by its display number.
            startActivity(OrderDetailsActivity.createIntent(this, order.id, false))
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
