/*
 * Loads one offer from the offer interactor on the io scheduler and builds the screen on the main
 * thread: the header title and price, then a quantity field and an add button. The button adds the
 * offer with the typed quantity to the basket interactor and opens the basket screen; a load
 * error, or the stream completing, shows the not-found message. Subscriptions are held in one
 * composite that onDestroy clears.
 */
package com.rendarex.sdk.activity

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.model.Offer
import com.rendarex.data.model.Variant
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.external.RendaRexFragment
import com.rendarex.sdk.helper.OfferHelper
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * One offer, found by the id handed under "offerId": its title and price, and the quantity to add
 * to the v1 basket, which then opens. The offer names no delivery, collection period, variant or
 * seat to choose, so none is added with it.
 */
class OfferDetailActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val root = window.decorView
        // An intent without "offerId" asks for id 0.
        disposables.add(RendaRex.getComponent().offerInteractor()
            .getOfferByIdFlowable(intent.getIntExtra("offerId", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offer ->
                title = offer.title
                findViewById<TextView>(R.id.header_title).text = offer.title
                OfferHelper.setFormattedPriceToView(this, findViewById<TextView>(R.id.header_subtitle), offer)
                showAdd(offer)
            }, { ListRows.showEmpty(root, getString(R.string.offer_not_found)) },
                { ListRows.showEmpty(root, getString(R.string.offer_not_found)) }))
    }

    private fun showAdd(offer: Offer) {
        val quantity = findViewById<EditText>(R.id.list_input).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Prefilled with minimumQuantity, which is also the number used when the field cannot
            // be read.
            setText(offer.minimumQuantity.toString())
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.list_action).apply {
            setText(R.string.product_add_to_basket)
            visibility = View.VISIBLE
            setOnClickListener {
                // toIntOrNull gives null for blank text or a number past Int range, so "12" adds
                // 12, while "" or "99999999999" adds minimumQuantity.
                RendaRex.getComponent().basketInteractor().addItem(offer, null, null, null, Variant(),
                    quantity.text.toString().toIntOrNull() ?: offer.minimumQuantity, "", null)
                RendaRexFragment.startBasketActivity(this@OfferDetailActivity, false)
            }
        }
    }

    override fun onDestroy() {
        // clear disposes the running load, so its callbacks stop touching this activity's views
        // once it is gone.
        disposables.clear()
        super.onDestroy()
    }
}
