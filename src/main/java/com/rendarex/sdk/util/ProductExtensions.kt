/*
 * Formats a product's cheapest price for display, and formats zero when the product has no price.
 */
package com.rendarex.sdk.util

import android.content.Context
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.util.cheapestPrice

fun Product.getPriceFormatted(context: Context): String {
    val priceValue = cheapestPrice

    val formattedPrice = if (priceValue != null) {
        // Any fractional part is dropped by toInt, so 12.99 would be formatted as 12.
        PriceUtil.formatProductPrice(context, priceValue.toInt())
    } else null

    return formattedPrice ?: PriceUtil.formatProductPrice(context, 0)
}
