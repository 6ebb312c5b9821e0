/*
 * Two independent RxJava loads start when the view is created, both off the main thread. One
 * fetches the collection point's title, and only when a positive id was passed; the other collects
 * the whole offer stream into one list. Results land on the main thread, where offers become
 * inflated rows and a failure or an empty list shows the empty view. Both subscriptions share one
 * CompositeDisposable, which is cleared with the view so late results no longer reach a destroyed
 * layout.
 */
package com.rendarex.sdk.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.api.type.OfferType
import com.rendarex.data.model.Offer
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.helper.OfferHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The shop: the offers of one type (all types without one), each with its price, under the name
 * of the collection point they are bought for when the shop was opened for one.
 */
class ShopFragment : Fragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // A missing or null type in the bundle falls back to OfferType.ALL.
        val type = args.getSerializable(OFFER_TYPE) as OfferType? ?: OfferType.ALL
        // getInt gives 0 when the key is absent, so 0 or a negative id means no collection point
        // and skips the title lookup below.
        val collectionPointId = args.getInt(COLLECTION_POINT_ID)
        val component = RendaRex.getComponent()
        if (collectionPointId > 0) {
            disposables.add(component.collectionPointInteractor().getCollectionPoint(collectionPointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.findViewById<TextView>(R.id.shopCollectionPoint).text = it.title }, {}))
        }
        // toList waits for the stream to complete, so rows appear only after every offer has
        // arrived.
        disposables.add(component.offerInteractor().getOfferObservable(type, null, true)
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showOffers(it) }, { showEmpty() }))
    }

    private fun showOffers(offers: List<Offer>) {
        val list = view?.findViewById<LinearLayout>(R.id.shopOffers) ?: return
        if (offers.isEmpty()) return showEmpty()
        offers.forEach { offer ->
            val row = layoutInflater.inflate(R.layout.item_shop_offer, list, false)
            row.findViewById<TextView>(R.id.shopOfferTitle).text = offer.title
            OfferHelper.setFormattedPriceToView(requireContext(), row.findViewById(R.id.shopOfferPrice), offer)
            list.addView(row)
        }
    }

    private fun showEmpty() {
        view?.findViewById<View>(R.id.shopEmpty)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // clear, rather than dispose, leaves the container usable if a new view is later created
        // for the same fragment.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val OFFER_TYPE = "offer_type"
        private const val COLLECTION_POINT_ID = "collection_point_id"

        @JvmStatic
        fun newInstance(offerType: OfferType?, collectionPointId: Int) = ShopFragment().apply {
            arguments = Bundle().apply {
                putSerializable(OFFER_TYPE, offerType)
                putInt(COLLECTION_POINT_ID, collectionPointId)
            }
        }
    }
}
