/*
 * Static helpers that write an Offer's sticker titles, discount and prices into TextViews and set
 * each view's visibility to match. A non-zero price is formatted to two decimals in the default
 * locale and then placed into the currency_symbol_price string resource. A zero price shows the
 * free string, and a null price on the Offer hides the view. The Float and BigDecimal overloads
 * always show the view and treat zero or negative values as free.
 */
package com.rendarex.sdk.helper;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendarex.data.model.Offer;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;

import java.math.BigDecimal;
import java.util.Locale;

public class OfferHelper {

    /**
     * Joins title 1 and title 2 with a single space, e.g. "Hot" and "Deal" give "Hot Deal".
     */
    private static final String STICKER_CONCAT = "%s %s";
    /**
     * Two decimal places, so 3.5 becomes "3.50" (some locales use a comma as the separator).
     */
    private static final String floatFormat = "%.2f";

    public static void concatSticker(TextView view, Offer offer) {
        // With only title 1 present, it is shown alone; if title 2 is present, both are joined
        // even when title 1 is empty.
        if (!Strings.isNullOrEmpty(offer.getStickerTitle1()) && Strings.isNullOrEmpty(offer.getStickerTitle2())) {
            view.setVisibility(View.VISIBLE);
            view.setText(offer.getStickerTitle1());
        } else if (!Strings.isNullOrEmpty(offer.getStickerTitle2())) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format(STICKER_CONCAT, offer.getStickerTitle1(), offer.getStickerTitle2()));
        } else {
            // INVISIBLE rather than GONE, so the sticker keeps its space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setDiscountPriceToView(Context context, TextView text, Offer offer) {

        // Any non-zero discount, including a negative one, is passed as the argument of the
        // percent_off format.
        if (offer.getDiscount() != 0) {
            text.setText(context.getString(AppResources.String.percent_off, offer.getDiscount()));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }

    }

    public static void setFormattedOldPriceToView(Context context, TextView text, Offer offer) {

        String price;
        // A null old price hides the view, while an old price of zero shows the free string.
        if (offer.getPriceOld() != null) {
            float priceFloat = offer.getFloatPriceOld();
            text.setVisibility(View.VISIBLE);
            if (priceFloat != 0) {
                price = String.format(
                        Locale.getDefault(),
                        context.getString(AppResources.String.currency_symbol_price),
                        String.format(Locale.getDefault(), floatFormat, offer.getFloatPriceOld())
                );
            } else {
                price = context.getResources().getString(AppResources.String.free);
            }
        } else {
            text.setVisibility(View.GONE);
            price = "";
        }

        text.setText(price);
        // The strike-through flag is added in every case, including when the view is hidden or
        // shows free.
        text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setFormattedPriceToView(Context context, TextView text, Offer offer) {

        String price;
        if (offer.getPrice() != null) {
            float priceFloat = offer.getFloatPrice();
            text.setVisibility(View.VISIBLE);
            // The price is compared as a float, so only an exact 0 counts as free.
            if (priceFloat != 0) {
                price = String.format(
                        Locale.getDefault(),
                        context.getString(AppResources.String.currency_symbol_price),
                        String.format(Locale.getDefault(), floatFormat, offer.getFloatPrice())
                );
            } else {
                price = context.getResources().getString(AppResources.String.free);
            }
        } else {
            price = "";
            text.setVisibility(View.GONE);
        }

        text.setText(price);

    }

    /**
     * price must be non-null, because the comparison unboxes it.
     */
    public static void setFormattedPriceToView(Context context, TextView text, Float price) {

        text.setVisibility(View.VISIBLE);
        String priceString;
        // Zero or negative prices show free; 4.5, for example, shows the currency resource filled
        // with "4.50".
        if (price > 0.0f) {
            priceString = String.format(
                    Locale.getDefault(),
                    context.getString(AppResources.String.currency_symbol_price),
                    String.format(Locale.getDefault(), floatFormat, price.floatValue())
            );
            text.setText(priceString);
        } else {
            priceString = context.getResources().getString(AppResources.String.free);
            text.setText(priceString);
        }
    }

    public static void setFormattedPriceToView(Context context, TextView text, BigDecimal price) {
        // Delegates through floatValue, so the value is rounded to float precision before
        // formatting.
        setFormattedPriceToView(context, text, price.floatValue());
    }

    /**
     * Checks Sticker texts availability and sets it to the view accordingly.
     *
     * @param view   the parent view of stickers.
     * @param top    the first TextView of the sticker.
     * @param bottom the second TextView of the sticker.
     * @param offer  the offer object containing all necessary information.
     */
    public static void setStickerToView(RelativeLayout view, TextView top, TextView bottom, Offer offer) {
        // A null container skips everything and leaves top and bottom untouched. Unlike
        // concatSticker, only a null title counts as absent here, so an empty title still takes a
        // branch that shows it.
        if (view != null) {
            if (offer.getStickerTitle1() == null && offer.getStickerTitle2() == null) {
                view.setVisibility(View.GONE);
            } else if (offer.getStickerTitle1() != null && offer.getStickerTitle2() == null) {
                view.setVisibility(View.VISIBLE);
                top.setVisibility(View.VISIBLE);
                // A lone title may wrap to as many as four lines.
                top.setMaxLines(4);
                top.setText(offer.getStickerTitle1());
                bottom.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                top.setVisibility(View.VISIBLE);
                top.setMaxLines(1);
                top.setText(offer.getStickerTitle1());
                bottom.setVisibility(View.VISIBLE);
                bottom.setMaxLines(1);
                bottom.setText(offer.getStickerTitle2());
            }
        }
    }
}
