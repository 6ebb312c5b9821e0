/*
 * Fetches the whole order list off the main thread and, on the main thread, picks the order whose
 * orderId matches the intent's. The match fills the header and one row per item. No match, an
 * error, or the stream completing shows the not-found message. The subscription is cleared in
 * onDestroy.
 */
package com.rendarex.sdk.activity

import android.os.Bundle
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.model.Order
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The receipt of the order handed under "order_id": its title, redeem code and items with their
 * quantities and states.
 */
class ReceiptDetailActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.receipt_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without an "order_id" extra this is 0, which matches only an order whose orderId is 0.
        val orderId = intent.getIntExtra("order_id", 0)
        val root = window.decorView
        disposables.add(RendaRex.getComponent().orderInteractor().getOrderList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orders ->
                orders.firstOrNull { it.orderId == orderId }?.let(::show)
                    ?: ListRows.showEmpty(root, getString(R.string.receipt_not_found))
            }, { ListRows.showEmpty(root, getString(R.string.receipt_not_found)) },
                { ListRows.showEmpty(root, getString(R.string.receipt_not_found)) }))
    }

    private fun show(order: Order) {
        // A null title falls back to orderName.
        findViewById<TextView>(R.id.header_title).text = order.title ?: order.orderName
        findViewById<TextView>(R.id.header_subtitle).text = order.redeemCode
        // A null item list leaves the rows empty; each item row shows its quantity and name, with
        // newStatus as the detail.
        order.itemsList?.forEach {
            ListRows.add(window.decorView, getString(R.string.receipt_item, it.quantity, it.name), it.newStatus)
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
