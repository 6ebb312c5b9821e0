/*
 * Five plain constants with no fields or serialized-name overrides.
 */
package com.rendarex.data.client.model.basketV3;

public enum BasketErrorType {
    ERROR_OUT_OF_STOCK,
    ERROR_MIXED_BASKET,
    ERROR_UNKNOWN,
    PRICE_CHANGED,
    BASKET_EMPTY
}
