/*
 * Gson-filled shop offer with read-only fields. Snake_case JSON keys map through SerializedName,
 * and the other fields map by name. Prices stay as strings and are converted on demand. The float
 * getters share toFloat and the BigDecimal getter parses on its own, and all of them fall back to
 * zero on null or unparseable input.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.api.type.OfferType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * An offer of the shop. Prices come as decimal strings, such as "12.50".
 */
public class Offer implements Serializable {
    private int id;
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    private OfferType type;
    private String price;
    @SerializedName("price_old")
    private String priceOld;
    private int discount;
    @SerializedName("sticker_title_1")
    private String stickerTitle1;
    @SerializedName("sticker_title_2")
    private String stickerTitle2;
    @SerializedName("loyalty_groups")
    private List<LoyaltyGroup> loyaltyGroups;
    @SerializedName("minimum_quantity")
    private int minimumQuantity = 1;
    @SerializedName("maximum_quantity")
    private int maximumQuantity;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OfferType getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceOld() {
        return priceOld;
    }

    public int getDiscount() {
        return discount;
    }

    public String getStickerTitle1() {
        return stickerTitle1;
    }

    public String getStickerTitle2() {
        return stickerTitle2;
    }

    public List<LoyaltyGroup> getLoyaltyGroups() {
        return loyaltyGroups;
    }

    public int getMinimumQuantity() {
        return minimumQuantity;
    }

    public int getMaximumQuantity() {
        return maximumQuantity;
    }

    /** The price as a number; 0 when it is missing or not a number. */
    public float getFloatPrice() {
        return toFloat(price);
    }

    /**
     * Uses the same zero fallback as getFloatPrice, applied to price_old.
     */
    public float getFloatPriceOld() {
        return toFloat(priceOld);
    }

    /**
     * A string such as "19.99" stays exactly 19.99 here, while getFloatPrice returns the nearest
     * float instead.
     */
    public BigDecimal getBigDecimalPrice() {
        try {
            return price == null ? BigDecimal.ZERO : new BigDecimal(price);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Null input and malformed input such as "12,50" both give 0f, which is the same result as a
     * genuine "0".
     */
    private static float toFloat(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
