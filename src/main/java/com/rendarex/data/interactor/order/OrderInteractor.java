package com.rendarex.data.interactor.order;

import com.rendarex.data.client.model.OrderV3;
import com.rendarex.data.client.model.OrderV3Response;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import io.reactivex.k;
import io.reactivex.x;

import java.util.List;

/**
 * Order and redemption data, with V3 calls returning client model types instead of the local
 * models.
 */
public interface OrderInteractor {

    k<List<OrderItem>> getOrderItemListObservable(int businessId);

    k<List<Order>> getOrderList();

    k<List<RedemptionGroup>> getRedemptionGroupList();

    /**
     * Emits a single count of order items waiting to be collected.
     */
    x<Integer> getOrderItemsToCollectCount();

    x<OrderV3> getOrderByIdV3(int orderId);

    /**
     * The V3 order list is fetched per concert id rather than per business.
     */
    x<OrderV3Response> getOrderV3List(int concertId);
}
