/*
 * Loads one product of a fulfilment point, lists its variants as radio buttons, and adds the
 * chosen variant to the basket with a quantity. The load result fills in the fields and checks the
 * first variant, whose listener sets variant. setQuantity then shows the quantity and the variant
 * price multiplied by it. product and variant stay null until the load arrives, so adding to the
 * basket does nothing before then. The load subscription is disposed with the view.
 */
package com.rendarex.sdk.fragment.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.basketV3.BasketError
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.client.model.product.ProductItem
import com.rendarex.data.client.model.product.ProductVariant
import com.rendarex.data.util.Result
import com.rendarex.data.util.description
import com.rendarex.data.util.getFulfilmentPointTypeById
import com.rendarex.data.util.getSelectedVariantPrice
import com.rendarex.data.util.name
import com.rendarex.data.util.title
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.PriceUtil
import com.rendarex.sdk.util.getPriceFormatted
import io.reactivex.disposables.Disposable

/**
 * A product of a fulfilment point: its name, description and variants (one chosen at a time, its
 * price shown), a quantity, and adding the chosen variant to the basket.
 */
class ProductDetailFragment : Fragment() {

    private var disposable: Disposable? = null
    private var product: Product? = null
    private var variant: ProductVariant? = null
    /**
     * Stays at least 1: the minus button does nothing at 1, and each loaded product resets it to
     * 1.
     */
    private var quantity = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_product_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // No schedulers are set here, so the callbacks run on whichever thread the interactor's
        // stream delivers on. showProduct and showMessage both cope with a missing view.
        disposable = RendaRex.getComponent().productInteractor()
            .getProductById(args.getInt(PRODUCT_ID), args.getInt(FULFILMENT_POINT_ID))
            .subscribe({ showProduct(it) }, { showMessage(getString(R.string.error_unknown)) })
        view.findViewById<View>(R.id.productQuantityPlus).setOnClickListener { setQuantity(quantity + 1) }
        view.findViewById<View>(R.id.productQuantityMinus).setOnClickListener { if (quantity > 1) setQuantity(quantity - 1) }
        view.findViewById<View>(R.id.productAddToBasket).setOnClickListener { addToBasket() }
    }

    private fun showProduct(product: Product) {
        // The result can arrive after the view is destroyed; returning here keeps the lookups off
        // a null view.
        val root = view ?: return
        this.product = product
        root.findViewById<TextView>(R.id.productName).text = product.name
        root.findViewById<TextView>(R.id.productDescription).text = product.description
        root.findViewById<TextView>(R.id.productPrice).text = product.getPriceFormatted(requireContext())
        val group = root.findViewById<RadioGroup>(R.id.productVariants)
        // Removing earlier buttons keeps a repeated load from listing the variants twice.
        group.removeAllViews()
        product.variants.orEmpty().forEach { productVariant ->
            group.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = productVariant.title
                // Only the transition to checked selects a variant, so unchecking the previously
                // chosen button does not overwrite variant.
                setOnCheckedChangeListener { _, checked -> if (checked) selectVariant(productVariant) }
            })
        }
        (group.getChildAt(0) as RadioButton?)?.isChecked = true
        // Checking the first button above fires its listener, so variant is already the first
        // variant when the quantity resets to 1. A product with no variants leaves variant
        // unchanged.
        setQuantity(1)
    }

    private fun selectVariant(productVariant: ProductVariant) {
        variant = productVariant
        // Calling setQuantity again with the current count refreshes the total price for the newly
        // chosen variant.
        setQuantity(quantity)
    }

    private fun setQuantity(value: Int) {
        quantity = value
        val root = view ?: return
        root.findViewById<TextView>(R.id.productQuantity).text = value.toString()
        // The total is the variant price times the count, for example 2.50 times 3 shows 7.50. If
        // no price is found, the price text set in showProduct stays.
        product?.getSelectedVariantPrice(variant)?.let {
            root.findViewById<TextView>(R.id.productPrice).text = PriceUtil.formatProductPrice(requireContext(), it * value)
        }
    }

    private fun addToBasket() {
        // Without a chosen variant there is nothing to add, so the tap is ignored.
        val chosen = variant ?: return
        val fulfilmentPointId = requireArguments().getInt(FULFILMENT_POINT_ID)
        // Seat delivery depends on the type of the point with this id, as the product reports it.
        // Any other type, or a null product, counts as not seat delivery.
        val isSeatDelivery = product?.getFulfilmentPointTypeById(fulfilmentPointId) == FulfilmentPointType.SEAT_DELIVERY
        val component = RendaRex.getComponent()
        // The basket gets the selected event from preferences together with one ProductItem
        // holding the current quantity, the variant id and the point id. A basket error shows its
        // own message, or the generic unknown-error text when it has none.
        component.basketManager().addToBasket(isSeatDelivery, component.preferences().selectedEventId,
            ProductItem(quantity, chosen.id, fulfilmentPointId)) { result ->
            when (result) {
                is Result.Success -> showMessage(getString(R.string.product_added_to_basket))
                is Result.Error -> showMessage((result.error as BasketError).message ?: getString(R.string.error_unknown))
            }
        }
    }

    private fun showMessage(message: String) {
        view?.findViewById<TextView>(R.id.productMessage)?.apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Disposing stops a pending product load from calling showProduct after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val PRODUCT_ID = "product"
        private const val FULFILMENT_POINT_ID = "fulfilmentPointId"

        fun newInstance(productId: Int, fulfilmentPointId: Int) = ProductDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(PRODUCT_ID, productId)
                putInt(FULFILMENT_POINT_ID, fulfilmentPointId)
            }
        }
    }
}
