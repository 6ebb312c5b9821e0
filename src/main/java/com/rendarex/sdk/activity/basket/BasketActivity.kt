/*
 * Reads the active basket items from the basket interactor once, in onCreate, and lists them with
 * a price per row and the subtotal in the header. The checkout button hands that same list to a
 * CheckoutManager. The manager asks this activity to start screens for results through
 * onActivityForResultRequested, gets their codes back through onActivityResult, and ends the
 * screen through onCheckoutFinish.
 */
package com.rendarex.sdk.activity.basket

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.helper.OfferHelper
import com.rendarex.sdk.util.BasketPriceCalculator
import com.rendarex.sdk.util.CheckoutManager
import com.rendarex.sdk.util.ListRows
import com.rendarex.sdk.util.OnCheckoutManagerListener
import java.math.BigDecimal

/**
 * The basket of the v1 journey, kept on the device: its items with quantities and prices and the
 * subtotal; checkout goes through CheckoutManager.
 */
class BasketActivity : BaseActivity(), OnCheckoutManagerListener {

    /**
     * Set in onCreate before show or any result can reach it.
     */
    private lateinit var checkoutManager: CheckoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.basket_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        checkoutManager = CheckoutManager(this, this, supportFragmentManager)
        show()
    }

    private fun show() {
        val root = window.decorView
        // Removes old rows first, so calling show again does not repeat items.
        ListRows.clear(root)
        val items = RendaRex.getComponent().basketInteractor().getActiveBasketItems()
        val checkout = findViewById<TextView>(R.id.list_action)
        // An empty basket shows the message and hides the checkout button, so processBasket is
        // never given an empty list from here.
        if (items.isEmpty()) {
            ListRows.showEmpty(root, getString(R.string.basket_empty))
            checkout.visibility = View.GONE
            return
        }
        items.forEach {
            val row = ListRows.add(root, getString(R.string.receipt_item, it.quantity, it.offerName), null)
            OfferHelper.setFormattedPriceToView(this, row.findViewById(R.id.row_detail), it.offerPrice)
        }
        OfferHelper.setFormattedPriceToView(this, findViewById(R.id.header_subtitle),
            BasketPriceCalculator.getBasketSubtotalPrice(items))
        checkout.visibility = View.VISIBLE
        checkout.setText(R.string.basket_checkout)
        // The listener keeps the list read above; items changed later reach checkout only after
        // show runs again.
        checkout.setOnClickListener { checkoutManager.processBasket(items, false, BigDecimal.ZERO) }
    }

    override fun onActivityForResultRequested(intent: Intent, requestCode: Int) =
        startActivityForResult(intent, requestCode)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are forwarded; the returned Intent is not.
        checkoutManager.onActivityResult(requestCode, resultCode)
    }

    override fun onCheckoutFinish() = finish()
}
