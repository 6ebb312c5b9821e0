/*
 * Renaming a constant changes the shop path that names it.
 */
package com.rendarex.data.api.type

/**
 * Offer categories; ALL matches every offer. Shop paths name a type by its constant name.
 */
enum class OfferType {
    ALL, TICKET, MERCHANDISE, FOOD, DRINK, VOUCHER
}
