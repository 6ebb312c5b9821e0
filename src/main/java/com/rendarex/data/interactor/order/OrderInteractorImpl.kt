/*
 * Serves order data: the order list and redemption groups come from one order request on
 * AlriZaApiService, while single orders and paged lists come from the V3 service. The list and
 * redemption-group methods each read the same response getter, and each read issues a new request.
 * The item queries flatten every order's items, stamp each item with a prefixed order code and
 * drop items already referenced in the local item database, then filter by status. getOrderByIdV3
 * replaces the stored copy of an order after each successful fetch and falls back to that copy
 * when the request fails.
 */
package com.rendarex.data.interactor.order

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.OrderResponse
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.OrderV3Response
import com.rendarex.data.database.model.OrderItemDbReference
import com.rendarex.data.database.order.data.OrdersLocalStorageManager
import com.rendarex.data.database.order.domain.OrderV3Entity
import com.rendarex.data.database.order.utils.asEntity
import com.rendarex.data.database.order.utils.asModel
import com.rendarex.data.api.type.DeliveryType
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.Order
import com.rendarex.data.model.OrderItem
import com.rendarex.data.model.RedemptionGroup
import com.rendarex.data.repository.orderItem.OrderItemRepository
import com.rendarex.data.util.strings.DeviceStrings

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class OrderInteractorImpl constructor(
    private val localStorageManager: OrdersLocalStorageManager,
    private val preferences: Preferences,
    private val orderItemRepository: OrderItemRepository,
    private var alriZaApiService: AlriZaApiService,
    private var rendaRexApiServiceV3: RendaRexApiServiceV3,
    private val strings: DeviceStrings
) : OrderInteractor {

    // Short-cached response first, a forced network request if that fails; nothing when logged out
    private val orderResponseMaybe: Maybe<OrderResponse>
        get() =
            if (preferences.isUserLoggedIn) {
                // The forced-network Single is subscribed to only if the short-cache request emits
                // an error.
                alriZaApiService.ordersRequest(CacheMode.SHORT_CACHE, preferences.userId, strings.getAppCurrency())
                    .onErrorResumeNext(alriZaApiService.ordersRequest(CacheMode.FORCE_NETWORK, preferences.userId, strings.getAppCurrency()))
                    .toMaybe()
            } else {
                // An empty Maybe makes the item getter emit no items, so the count becomes 0 and
                // the item list comes out empty.
                Maybe.empty()
            }

    // Items of all orders, skipping those already referenced in the local database
    private val orderItemsToCollect: Flowable<OrderItem>
        get() {
            // The map is rebuilt on every read of the getter and keyed by itemId, so a duplicate
            // itemId keeps the last reference. A null reference list leaves the map empty, so no
            // item is filtered out.
            val orderItemReferenceMap = HashMap<Int, OrderItemDbReference>()
            orderItemRepository.orderItemDbReferenceInDb?.forEach {
                orderItemReferenceMap[it.itemId] = it
            }

            // Each item is changed in place before it is emitted.
            return getOrderList()
                .flatMapPublisher(Function { Flowable.fromIterable(it) })
                .flatMap(Function { order: Order ->
                    order.itemsList!!.forEach { item ->
                        item.orderCode = strings.orderCodePrefix(order.orderId)
                    }
                    // A null itemsList throws at the forEach above and ends the stream with an
                    // error.
                    Flowable.fromIterable(order.itemsList)
                })
                .filter(Predicate { it != null })
                .filter(Predicate { (id): OrderItem -> !orderItemReferenceMap.containsKey(id) })
        }

    override fun getOrderList(): Maybe<List<Order>> {
        return orderResponseMaybe
            .map(Function { (_, _, orderList): OrderResponse -> orderList })
    }

    override fun getRedemptionGroupList(): Maybe<List<RedemptionGroup>> {
        return orderResponseMaybe
            .map(Function { (_, _, _, redemptionGroupList): OrderResponse -> redemptionGroupList })
    }

    /**
     * Sums quantity over processing collect items, so matching items with quantities 2 and 3 give
     * 5. The status check ignores case. A null method becomes the string "null" and never matches.
     * Any error in the chain yields 0.
     */
    override fun getOrderItemsToCollectCount(): Single<Int> {
        return orderItemsToCollect
            .filter(Predicate { (_, _, _, _, status, _, _, _, _, _, method): OrderItem ->
                status.equals("PROCESSING", true) && method?.name.equals(DeliveryType.COLLECT.name, true)
            })
            .toList()
            .map(Function { orderItems: List<OrderItem> ->
                orderItems.sumBy { (_, _, _, _, _, _, _, _, _, quantity) -> quantity }
            })
            .onErrorResumeNext(Function<Throwable, SingleSource<out Int>> { Single.just(0) })
    }

    override fun getOrderItemListObservable(fulfillmentStatus: Int): Maybe<List<OrderItem>> {

        // Because of observeOn, the filters run on the main thread. toList emits an empty list
        // when nothing matches.
        return orderItemsToCollect
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(Predicate { fulfillmentStatus == it.itemType })
            .filter(Predicate { (_, _, _, _, itemStatus, _, refundStatus, _, _, _, _, _, _, refundedQuantity): OrderItem ->
                when(fulfillmentStatus) {
                    // fulfillmentStatus first selects the itemType, then picks the rule. For 0,
                    // the item is processing and has either a nonzero refunded quantity or a
                    // non-empty refund status.
                    0 -> {
                        itemStatus.equals("PROCESSING", true) && (refundedQuantity != 0 || (refundStatus != null && !refundStatus.isEmpty()))
                    }
                    // For 1, the item is processing or completed.
                    1 -> {
                        itemStatus.equals("PROCESSING", true) || itemStatus.equals("COMPLETED", true)
                    }
                    // For 3, the item is completed only.
                    3 -> {
                        itemStatus.equals("COMPLETED", true)
                    }
                    else -> {
                        // Any other value, such as 2, needs processing.
                        itemStatus.equals("PROCESSING", true)
                    }
                }
            })
            .toList()
            .toMaybe()
    }

    override fun getOrderByIdV3(orderId: Int): Single<OrderV3> {
        // Locally stored copy, used when the request fails
        val cachedValue = localStorageManager.getItem(orderId).flatMapSingle(Function<OrderV3Entity, Single<OrderV3>> {
            Single.just(it.asModel)
        })
        // If no stored copy exists, flatMapSingle fails with NoSuchElementException, and that
        // error replaces the network error.
        return rendaRexApiServiceV3.getOrderById(orderId)
            .doOnSuccess(Consumer<OrderV3> {
                // The item is removed before it is added, so each orderId keeps a single stored
                // copy.
                localStorageManager.removeItem(orderId)
                localStorageManager.addItem(it.asEntity)
            })
            .onErrorResumeNext(cachedValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The page number is passed through unchanged, and only threading is added.
     */
    override fun getOrderV3List(page: Int): Single<OrderV3Response> = rendaRexApiServiceV3.getOrderList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    companion object
}
