/*
 * Contract for order data. It covers order items for a business id, order and redemption group
 * lists as Maybe (which can complete without a value), a count of items to collect, and V3 lookups
 * by order id or concert id.
 */
package com.rendarex.data.interactor.order;

import com.rendarex.data.client.model.OrderV3;
import com.rendarex.data.client.model.OrderV3Response;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.List;

public interface OrderInteractor {

    Maybe<List<OrderItem>> getOrderItemListObservable(int businessId);

    Maybe<List<Order>> getOrderList();

    Maybe<List<RedemptionGroup>> getRedemptionGroupList();

    Single<Integer> getOrderItemsToCollectCount();

    Single<OrderV3> getOrderByIdV3(int orderId);

    Single<OrderV3Response> getOrderV3List(int concertId);
}
