/*
 * Formats money amounts for display through string resources and compares amounts, treating null
 * as zero when formatting and as never greater when comparing.
 */
package com.rendarex.sdk.util;

import android.content.Context;

import com.rendarex.sdk.AppResources;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class PriceUtil {

    private static final String PRICE_FORMAT = "%.2f";
    private static final double PRICE_PRODUCT_FORMAT = 100.0;

    private PriceUtil() {
    }

    public static String format(Context context, BigDecimal amount) {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }

        // %.2f rounds half up under the default locale, so 12.345 becomes "12.35", or "12,35"
        // where the comma is the decimal mark, before filling the currency_symbol_price resource.
        return context.getString(AppResources.String.currency_symbol_price,
                String.format(Locale.getDefault(), PRICE_FORMAT, amount));
    }

    public static String formatProductPrice(Context context, int price) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // The app_currency resource must hold an ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        format.setCurrency(Currency.getInstance(context.getString(AppResources.String.app_currency)));
        // The price is in hundredths, so 1999 is formatted as 19.99.
        return format.format(price / PRICE_PRODUCT_FORMAT);
    }

    public static boolean isGreaterThan(BigDecimal first, BigDecimal second) {
        boolean firstGreater = false;

        // compareTo ignores scale, so 1.0 and 1.00 are not greater either way; any null argument
        // gives false.
        if (first != null && second != null) {
            firstGreater = first.compareTo(second) > 0;
        }

        return firstGreater;
    }
}
