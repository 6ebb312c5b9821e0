/*
 * Shows a fulfilment point from its arguments at once, shows it again once the full point has been
 * read by id, and fills a list with the point's products under bold category headings. Each
 * product row starts ProductDetailActivity with the product id and this point's id. Both loads are
 * disposed in onDestroyView. The fragment must be made with newInstance, since the point is read
 * from the arguments under POINT.
 */
package com.rendarex.sdk.fragment.fulfilmentPoint

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.product.CategoryWithProducts
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.util.getDescription
import com.rendarex.data.util.getTitle
import com.rendarex.data.util.name
import com.rendarex.data.util.title
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.product.ProductDetailActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.getPriceFormatted
import com.rendarex.sdk.util.setImageTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A fulfilment point: its image, name and description, and its products by category; a product
 * opens its detail for this point.
 */
class FulfilmentPointFragment : Fragment() {

    private var disposable: Disposable? = null
    private var pointDisposable: Disposable? = null
    /**
     * Read lazily from the arguments on first use; the non-null assertion holds for fragments
     * built through newInstance, which always puts the point there.
     */
    private val point: FulfilmentPoint by lazy { requireArguments().getParcelable<FulfilmentPoint>(POINT)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fulfilment_point, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument's own data shows first so the screen is not blank while the full point
        // loads; a failed read leaves what is already shown.
        showPoint(point)
        // A point opened by its id alone (from a link) is read in full for its name and image.
        pointDisposable = RendaRex.getComponent().fulfilmentPointInteractor().getFulfilmentPointById(point.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPoint(it) }, {})
        disposable = RendaRex.getComponent().productInteractor().getProductsByFulfilmentPointId(point.id)
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCategories(it) }, { showEmpty() })
    }

    private fun showPoint(point: FulfilmentPoint) {
        val root = view ?: return
        point.setImageTo(root.findViewById<ImageView>(R.id.fulfilmentPointImage))
        root.findViewById<TextView>(R.id.fulfilmentPointTitle).text = point.getTitle()
        root.findViewById<TextView>(R.id.fulfilmentPointDescription).text = point.getDescription()
    }

    private fun showCategories(categories: List<CategoryWithProducts>) {
        val list = view?.findViewById<LinearLayout>(R.id.fulfilmentPointProducts) ?: return
        // An empty result shows the same empty state as a failed load.
        if (categories.isEmpty()) return showEmpty()
        categories.forEach { category ->
            list.addView(TextView(requireContext()).apply {
                text = category.category.title
                setTypeface(typeface, android.graphics.Typeface.BOLD)
            })
            category.productList.forEach { product ->
                val row = layoutInflater.inflate(R.layout.item_shop_offer, list, false)
                row.findViewById<TextView>(R.id.shopOfferTitle).text = product.name
                row.findViewById<TextView>(R.id.shopOfferPrice).text = product.getPriceFormatted(requireContext())
                row.setOnClickListener {
                    // The ids go as extras under "product" and "fulfilmentPointId". Here point is
                    // the fragment's argument point, not the one passed to showPoint after the
                    // read by id.
                    startActivity(Intent(requireContext(), ProductDetailActivity::class.java)
                        .putExtra("product", product.id).putExtra("fulfilmentPointId", point.id))
                }
                list.addView(row)
            }
        }
    }

    private fun showEmpty() {
        view?.findViewById<View>(R.id.fulfilmentPointEmpty)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        disposable?.dispose()
        pointDisposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val POINT = "fulfilment-point"

        fun newInstance(point: FulfilmentPoint) = FulfilmentPointFragment().apply {
            arguments = Bundle().apply { putParcelable(POINT, point) }
        }
    }
}
