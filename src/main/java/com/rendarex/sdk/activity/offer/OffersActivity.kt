/*
 * Builds the offers list in the shared list layout. The offer stream from the SDK component is
 * reduced to one entry per id and gathered into a single list off the main thread. It is then
 * rendered once on the main thread as rows with a formatted price. Nothing shows until the stream
 * completes, and an error at any point shows the backend's message in place of the list.
 */
package com.rendarex.sdk.activity.offer

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.model.Offer
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.OfferDetailActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.helper.OfferHelper
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The offers, each with its price; an offer opens its detail. */
class OffersActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.offers_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val root = window.decorView
        disposables.add(RendaRex.getComponent().offerInteractor().getOfferObservable(false)
            .distinct { it.id } // the cached list, then the network list: each offer once
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offers ->
                if (offers.isEmpty()) ListRows.showEmpty(root, getString(R.string.offers_empty))
                offers.forEach { show(it) }
            }, { ListRows.showEmpty(root, it.getBackendErrorMessage()) }))
    }

    private fun show(offer: Offer) {
        val row = ListRows.add(window.decorView, offer.title, null) {
            // The detail screen gets only the offer's id, under the extra "offerId", not the offer
            // itself.
            startActivity(Intent(this, OfferDetailActivity::class.java).putExtra("offerId", offer.id))
        }
        OfferHelper.setFormattedPriceToView(this, row.findViewById<TextView>(R.id.row_detail), offer)
    }

    override fun onDestroy() {
        // Clearing before super stops a late result from adding rows to a destroyed window.
        disposables.clear()
        super.onDestroy()
    }
}
