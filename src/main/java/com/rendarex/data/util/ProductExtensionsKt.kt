/*
 * Reads display data from a Product and its categories and variants. Names and descriptions come
 * from the user-language translation and fall back to an empty string. Image, first variant id and
 * prices come from the first or matching list entry, and are null when the list is missing or
 * nothing matches.
 */
@file:JvmName("ProductExtensionsKt")

package com.rendarex.data.util

import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.client.model.product.ProductCategory
import com.rendarex.data.client.model.product.ProductVariant

/**
 * This takes the minimum price among priced variants: prices 500, 300, 700 give 300. Null when no
 * variant has a price.
 */
val Product.cheapestPrice
    get() = mutableListOf<Int>().apply {
        variants?.let { variants ->
            for (variant in variants) {
                variant.price?.let { add(it) }
            }
        }
    }.minOrNull()

val Product.description
    get() = getTranslationForUserLanguage()?.description ?: EMPTY

val Product.firstVariantId
    get() = variants?.firstOrNull()?.id

val Product.image
    get() = images?.firstOrNull()?.imageUrl

val Product.name
    get() = getTranslationForUserLanguage()?.title ?: EMPTY

/**
 * Matches by id, so a null variant matches only a stored variant whose id is null. The result is
 * null when nothing matches or the match has no price.
 */
fun Product.getSelectedVariantPrice(variant: ProductVariant?): Int? =
    variants?.firstOrNull { it.id == variant?.id }?.price

fun Product.getFulfilmentPointTypeById(fulfilmentPointId: Int): FulfilmentPointType? {
    // Returns the type of the first point with that id, so with duplicate ids the earliest wins.
    // The result is null when the list is null or has no match.
    fulfilmentPoints?.forEach { point ->
        if (point.id == fulfilmentPointId)
            return point.type
    }
    return null
}

fun Product.getFulfilmentPointTitleById(fulfilmentPointId: Int): String? {
    // Uses the same first-match rule as getFulfilmentPointTypeById, but returns the point's title.
    return fulfilmentPoints
        ?.let { points ->
            points.firstOrNull { it.id == fulfilmentPointId }
                ?.let { point -> point.getTitle() }
        }
}

val ProductCategory.title
    get() = getTranslationForUserLanguage()?.title ?: ""

val ProductVariant.title
    get() = getTranslationForUserLanguage()?.title ?: ""
