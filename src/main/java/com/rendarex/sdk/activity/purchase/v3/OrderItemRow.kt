/*
 * A Groupie row that binds one OrderItemV3 into item_order_v3, looking up its three text views on
 * each bind.
 */
package com.rendarex.sdk.activity.purchase.v3

import android.widget.TextView
import com.rendarex.data.client.model.OrderItemV3
import com.rendarex.sdk.R
import com.rendarex.sdk.util.PriceUtil
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

/** One line of an order: quantity, title (with its variant) and price. */
class OrderItemRow(private val item: OrderItemV3) : Item<ViewHolder>() {

    override fun getLayout() = R.layout.item_order_v3

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.orderItemQuantity).text = item.quantity.toString()
        // A null subtitle is dropped rather than printed: title Latte with subtitle Large reads
        // "Latte Large", and without a subtitle just "Latte".
        view.findViewById<TextView>(R.id.orderItemTitle).text = listOfNotNull(item.title, item.subTitle).joinToString(" ")
        view.findViewById<TextView>(R.id.orderItemPrice).text = PriceUtil.formatProductPrice(view.context, item.totalPrice)
    }
}
