/*
 * Binds the generic local-storage contract to order entities and their OrderV3 client model.
 */
package com.rendarex.data.database.order.data;

import com.rendarex.data.client.model.OrderV3;
import com.rendarex.data.database.order.domain.OrderV3Entity;
import com.rendarex.data.database.root.LocalStorage;

public interface OrdersLocalStorageManager extends LocalStorage<OrderV3Entity, OrderV3> {

}
