/*
 * Holds one order, filled field by field by the JSON parser from the older order services. It is
 * reached through GsonOrders and leads on to its GsonProduct entries, each with its events and
 * tickets. The getters only read the public fields.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An order as the older order services describe it: the provider (1 flash, 2 e-ticket), its
 * region and ticketing system, its price and its products.
 */
public class GsonOrder extends BaseModel {
    public String orderId;
    public String orderNumber;
    public int provider;
    public String regionId;
    public String ticketingSystem;
    public double totalPrice;
    public String currencyCode;
    /**
     * The empty list stays only when the JSON has no products key. An explicit null replaces it,
     * so readers of this field must allow for null.
     */
    public List<GsonProduct> products = new ArrayList<>();

    public String getOrderId() { return orderId; }
    public String getOrderNumber() { return orderNumber; }
    public int getProvider() { return provider; }
    public String getRegionId() { return regionId; }
    public String getTicketingSystem() { return ticketingSystem; }
    public double getTotalPrice() { return totalPrice; }
    public String getCurrencyCode() { return currencyCode; }
    public List<GsonProduct> getProducts() { return products; }

    /** The order's first product, or null when it has none. */
    public GsonProduct getFirstProduct() {
        // Checks for null before emptiness because the parser can set products to null. An order
        // with no products gives null, never an exception.
        return products == null || products.isEmpty() ? null : products.get(0);
    }
}
