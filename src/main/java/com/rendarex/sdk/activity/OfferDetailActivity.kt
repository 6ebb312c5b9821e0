package com.rendarex.sdk.activity

import android.os.Bundle
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.helper.OfferHelper
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** One offer, found by the id handed under "offerId": its title and price. */
class OfferDetailActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val root = window.decorView
        disposables.add(RendaRex.getComponent().offerInteractor()
            .getOfferByIdFlowable(intent.getIntExtra("offerId", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offer ->
                title = offer.title
                findViewById<TextView>(R.id.header_title).text = offer.title
                OfferHelper.setFormattedPriceToView(this, findViewById<TextView>(R.id.header_subtitle), offer)
            }, { ListRows.showEmpty(root, getString(R.string.offer_not_found)) },
                { ListRows.showEmpty(root, getString(R.string.offer_not_found)) }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
