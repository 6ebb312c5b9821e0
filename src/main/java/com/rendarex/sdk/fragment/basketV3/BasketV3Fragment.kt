/*
 * Gets the basket manager from the SDK component when the view is created, subscribes to its
 * basket stream and asks it to load the basket. Every emission rebuilds the rows from scratch. The
 * row buttons, checkout and the load itself call the manager with callbacks that only show errors
 * or hand a finished order to the listener, so the screen changes only when the stream emits
 * again. The subscription lasts from onViewCreated to onDestroyView.
 */
package com.rendarex.sdk.fragment.basketV3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketError
import com.rendarex.data.client.model.basketV3.BasketErrorType
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.product.ProductItem
import com.rendarex.data.interactor.basket.BasketManageable
import com.rendarex.data.util.Optional
import com.rendarex.data.util.Result
import com.rendarex.data.util.name
import com.rendarex.data.util.title
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.util.PriceUtil
import io.reactivex.disposables.Disposable

/**
 * The server basket (v3): its lines with their quantities, the total, and checkout, which turns
 * the basket into an order handed to the listener. Basket errors show their message.
 */
class BasketV3Fragment : Fragment() {

    interface Listener {
        fun onOrderSelected(order: OrderV3)
        fun showBasketTitle(title: String)
        fun showBasketSubtitle(basket: BasketV3)
    }

    /**
     * Optional: with none set, the title, subtitle and order calls are dropped, so set it before
     * the view is created to receive the title.
     */
    private var listener: Listener? = null
    private lateinit var basketManager: BasketManageable
    private var disposable: Disposable? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_basket_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        basketManager = RendaRex.getComponent().basketManager()
        listener?.showBasketTitle(getString(R.string.basket_title))
        view.findViewById<Button>(R.id.basketCheckoutButton).setOnClickListener { checkout() }
        // An empty Optional, or anything that is not Optional.Has, shows the empty state.
        disposable = basketManager.basket.subscribe { showBasket((it as? Optional.Has)?.element) }
        basketManager.loadBasket(null) { result ->
            when {
                result is Result.Error -> showError(result.error as BasketError)
                // Checked only after a successful load. The flag is cleared in the arguments
                // first, so a recreated view, which reads the same Bundle, does not check out a
                // second time.
                arguments?.getBoolean("SHOULD_AUTO_CHECKOUT") == true -> {
                    arguments?.putBoolean("SHOULD_AUTO_CHECKOUT", false)
                    checkout()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops emissions from redrawing a view that is gone; the next onViewCreated makes a new
        // subscription.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun showBasket(basket: BasketV3?) {
        // Emissions that arrive while there is no view are ignored.
        val root = view ?: return
        val items = root.findViewById<LinearLayout>(R.id.basketItems)
        items.removeAllViews()
        // Null and an empty item list both count as empty: the empty text shows, checkout is
        // disabled and the total is formatted from 0.
        val empty = basket == null || basket.itemList.isEmpty()
        root.findViewById<View>(R.id.basketEmpty).visibility = if (empty) View.VISIBLE else View.GONE
        root.findViewById<Button>(R.id.basketCheckoutButton).isEnabled = !empty
        root.findViewById<TextView>(R.id.basketTotal).text =
            PriceUtil.formatProductPrice(requireContext(), basket?.netAmount ?: 0)
        if (basket == null) return
        listener?.showBasketSubtitle(basket)
        basket.itemList.forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_basket_v3, items, false)
            // trim drops the trailing space when the variant title is blank, so "Shirt" plus ""
            // shows as "Shirt".
            row.findViewById<TextView>(R.id.basketItemTitle).text = "${item.product.name} ${item.productVariant.title}".trim()
            row.findViewById<TextView>(R.id.basketItemQuantity).text = item.quantity.toString()
            row.findViewById<TextView>(R.id.basketItemPrice).text = PriceUtil.formatProductPrice(requireContext(), item.totalPrice)
            row.findViewById<View>(R.id.basketItemPlus).setOnClickListener { setQuantity(item.quantity + 1, item) }
            // At quantity 1 the line is removed rather than set to 0; at quantity 3 the quantity
            // sent is 2.
            row.findViewById<View>(R.id.basketItemMinus).setOnClickListener {
                if (item.quantity > 1) setQuantity(item.quantity - 1, item)
                else basketManager.removeItemFromBasket(item) { onResult(it) }
            }
            items.addView(row)
        }
    }

    /**
     * Sends the new absolute quantity, not a change, keyed by product variant and fulfilment
     * point.
     */
    private fun setQuantity(quantity: Int, item: com.rendarex.data.client.model.basketV3.BasketV3Item) =
        basketManager.setItemQuantity(ProductItem(quantity, item.productVariant.id, item.fulfilmentPoint.id)) { onResult(it) }

    private fun onResult(result: Result<Nothing>) {
        if (result is Result.Error) showError(result.error as BasketError)
    }

    private fun checkout() {
        // A success without an order value is ignored; errors use the same display as other basket
        // errors.
        basketManager.checkout(false) { result ->
            when (result) {
                is Result.Success -> result.value?.let { listener?.onOrderSelected(it) }
                is Result.Error -> showError(result.error as BasketError)
            }
        }
    }

    private fun showError(error: BasketError) {
        // A server message wins; otherwise the error type picks a string, and unknown types fall
        // back to a generic one.
        val message = error.message ?: getString(when (error.errorType) {
            BasketErrorType.BASKET_EMPTY -> R.string.basket_empty
            BasketErrorType.ERROR_MIXED_BASKET -> R.string.basket_error_mixed
            else -> R.string.error_unknown
        })
        view?.findViewById<TextView>(R.id.basketError)?.apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    companion object {
        /** With auto checkout the basket checks out as soon as it has loaded. */
        fun newInstance(shouldAutoCheckout: Boolean) = BasketV3Fragment().apply {
            arguments = Bundle().apply { putBoolean("SHOULD_AUTO_CHECKOUT", shouldAutoCheckout) }
        }
    }
}
