/*
 * Declares the basket operations. Items are added from an offer with its chosen options or from a
 * ready BasketItem. All items or only active ones can be listed, and items can be updated, removed
 * or cleared. The total quantity, badge text and badge visibility are derived from the basket.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.client.model.v2.response.SeatPreferences;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.Variant;

import java.util.Date;
import java.util.List;

public interface BasketInteractor {
    void addItem(Offer offer, Delivery selectedDelivery, CollectPeriod collectPeriod, Date pickUpDate, Variant selectedVariant, int quantity, String notify, SeatPreferences seatPreferences);
    void addItem(BasketItem basketItem);
    List<BasketItem> getActiveBasketItems();
    int getBasketOverallQuantity();
    boolean showBadge();
    String getBadgeStr();
    List<BasketItem> getBasketItems();
    void removeBasketItem(BasketItem basketItem);
    void updateBasketItem(BasketItem basketItem);
    void clearBasket();
}
