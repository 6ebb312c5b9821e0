/*
 * Derives basket facts from itemList: the fulfilment point and its translated notes, language and
 * title all come from the first item only, while counts sum or look up item quantities. An empty
 * basket gives null for point-based values and 0 for counts.
 */
package com.rendarex.data.util

import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.Product

fun BasketV3.getFulfilmentPoint(): FulfilmentPoint? {
    val item = itemList.firstOrNull()
    return item?.fulfilmentPoint
}

fun BasketV3.getCollectionNotes(): String? {
    return getFulfilmentPoint()?.getTranslationForUserLanguage()?.collectionNote
}

fun BasketV3.getLanguage(): String? {
    return itemList.firstOrNull()?.fulfilmentPoint?.getTranslationForUserLanguage()?.language
}

fun BasketV3.getItemCount(): Int {
    var count = 0
    itemList.forEach { count += it.quantity }
    return count
}

/**
 * Matches on both variant id and product id. If two lines share both ids, only the first line's
 * quantity is returned.
 */
fun BasketV3.getExistingItemQuantity(variantID: Int, product: Product): Int {
    val existingItem = itemList.find { it.productVariant.id == variantID && it.product.id == product.id }
    return existingItem?.quantity ?: 0
}

fun BasketV3.getFulfilmentPointName(): String? {
    return getFulfilmentPoint()?.getTitle()
}
