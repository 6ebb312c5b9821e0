/*
 * Inflates its own layout once, as a vertical LinearLayout, and is then filled by two independent
 * calls: showPickupText for the state icon and title, and show for the tappable location.
 */
package com.rendarex.sdk.activity.purchase.v3.orderPickUpView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.util.getTitle
import com.rendarex.sdk.R

/**
 * Where to collect an order: an icon and title for the order's state, and the fulfilment point,
 * which opens its map through the listener.
 */
class OrderPickUpInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface PickUpListener {
        fun onPickUp(fulfilmentPoint: FulfilmentPoint)
    }

    init {
        orientation = VERTICAL
        // With attachToRoot true, the layout's views become children of this view, which the later
        // findViewById lookups rely on.
        LayoutInflater.from(context).inflate(R.layout.view_order_pick_up_info, this, true)
    }

    fun show(listener: PickUpListener, fulfilmentPoint: FulfilmentPoint?, color: Int) {
        val location = findViewById<TextView>(R.id.pickUpLocation)
        // color must be a color resource id, because it is resolved here through ContextCompat.
        location.setTextColor(ContextCompat.getColor(context, color))
        location.text = fulfilmentPoint?.getTitle()
        // Each call replaces the previous listener. With no fulfilment point the text becomes
        // empty and a tap does nothing.
        location.setOnClickListener { fulfilmentPoint?.let(listener::onPickUp) }
    }

    fun showPickupText(drawable: Int?, color: Int, title: Int) {
        findViewById<ImageView>(R.id.pickUpIcon).apply {
            drawable?.let { setImageResource(it) }
            setColorFilter(ContextCompat.getColor(context, color))
        }
        findViewById<TextView>(R.id.pickUpTitle).setText(title)
    }
}
