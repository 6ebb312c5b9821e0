/*
 * The top of the older order-history JSON, with one GsonOrder per order.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders as the older order services list them.
 */
public class GsonOrders extends BaseModel {
    /**
     * Starts empty, so a response without an orders key still gives a list.
     */
    public List<GsonOrder> orders = new ArrayList<>();

    public List<GsonOrder> getOrders() { return orders; }
}
