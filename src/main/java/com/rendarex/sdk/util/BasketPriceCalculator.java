/*
 * Sums a basket's shipping and subtotal as BigDecimal values, counting only items whose status
 * equals "ACTIVE" regardless of case. It then combines these into a total that is never below
 * zero. A null basket yields zero for each sum.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.database.model.BasketItem;

import java.math.BigDecimal;
import java.util.List;

public class BasketPriceCalculator {

    private static final String ACTIVE = "ACTIVE";

    public static BigDecimal getBasketShippingPrice(List<BasketItem> basket) {
        BigDecimal shippingPrice = BigDecimal.ZERO;
        if (basket != null) {
            for (BasketItem item : basket) {
                if (item.getStatus() != null && item.getStatus().equalsIgnoreCase(ACTIVE)) {
                    BigDecimal delivery;
                    // Quantity 1 uses the flat single delivery cost; any other quantity uses the
                    // multi cost per unit, e.g. 3 at 2.50 gives 7.50, and quantity 0 gives 0.
                    if (item.getQuantity() == 1) {
                        delivery = item.getDeliveryCostSingle();
                    } else {
                        delivery = item.getDeliveryCostMulti().multiply(new BigDecimal(item.getQuantity()));
                    }
                    // compareTo != -1 means zero or positive, so negative costs are skipped rather
                    // than subtracted.
                    if (delivery.compareTo(BigDecimal.ZERO) != -1) {
                        shippingPrice = shippingPrice.add(delivery);
                    }
                }
            }
        }
        return shippingPrice;
    }

    public static BigDecimal getBasketSubtotalPrice(List<BasketItem> basket) {
        BigDecimal subPrice = BigDecimal.ZERO;
        if (basket != null) {
            for (BasketItem item : basket) {
                if (item.getStatus() != null && item.getStatus().equalsIgnoreCase(ACTIVE)) {

                    // Price times quantity, e.g. 4.00 with quantity 2 gives 8.00; getOfferPrice
                    // must be non-null.
                    BigDecimal offerSubPrice = item.getOfferPrice().multiply(new BigDecimal(item.getQuantity()));
                    if (offerSubPrice.compareTo(BigDecimal.ZERO) != -1) {
                        subPrice = subPrice.add(offerSubPrice);
                    }
                }
            }
        }
        return subPrice;
    }

    /**
     * Null or negative inputs are first clamped to zero, and then the result is clamped too, e.g.
     * 5 + 2 − 10 gives 0 rather than −3.
     */
    protected static BigDecimal getBasketTotalPrice(BigDecimal subtotal, BigDecimal shippingPrice, BigDecimal discountPrice) {
        if (subtotal == null || subtotal.compareTo(BigDecimal.ZERO) == -1) {
            subtotal = BigDecimal.ZERO;
        }
        if (shippingPrice == null || shippingPrice.compareTo(BigDecimal.ZERO) == -1) {
            shippingPrice = BigDecimal.ZERO;
        }
        if (discountPrice == null || discountPrice.compareTo(BigDecimal.ZERO) == -1) {
            discountPrice = BigDecimal.ZERO;
        }
        BigDecimal result = subtotal.add(shippingPrice).subtract(discountPrice);
        if (result.compareTo(BigDecimal.ZERO) == -1) {
            result = BigDecimal.ZERO;
        }
        return result;
    }

    /**
     * shippingPrice is passed in the discount position, so it is subtracted from the subtotal plus
     * the computed shipping; e.g. subtotal 10, shipping 3 and argument 4 give 9.
     */
    public static BigDecimal getBasketTotalPrice(List<BasketItem> subtotal, BigDecimal shippingPrice) {
        BigDecimal subtotalPrice = getBasketSubtotalPrice(subtotal);
        BigDecimal shippingTotalPrice = getBasketShippingPrice(subtotal);
        return getBasketTotalPrice(subtotalPrice, shippingTotalPrice, shippingPrice);
    }
}
