/*
 * Keeps a local copy of a remote shopping basket and publishes it through a behaviour subject.
 * Each operation builds a request, subscribes to the matching interactor call, and on success
 * pushes the returned basket into the subject after dropping lines with no quantity, then reports
 * a Result to an optional callback. Seat-delivery flows first look up stored seat details and
 * attach them as a name-to-detail map; if the lookup fails, the request is sent without them.
 * Failures become BasketError values chosen by HTTP status, and every subscription is collected in
 * one composite disposable.
 */
package com.rendarex.data.interactor.basket

import timber.log.Timber
import com.rendarex.data.client.model.CheckoutV3Request
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketError
import com.rendarex.data.client.model.basketV3.BasketErrorType
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Item
import com.rendarex.data.client.model.basketV3.BasketV3Request
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.data.client.model.product.ProductItem
import com.rendarex.data.database.seatLocation.SeatInfoStorage
import com.rendarex.data.client.model.seatLocation.UserSeatLocation
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.Optional
import com.rendarex.data.util.Result
import com.rendarex.data.util.disposedBy
import com.rendarex.data.util.getItemCount
import com.rendarex.data.util.getLanguage
import com.rendarex.data.util.optionalValue

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import retrofit2.HttpException

class BasketManager(
    private val basketInteractor: BasketV3Interactor,
    private val preferences: Preferences,
    private val seatInfoStorage: SeatInfoStorage
) : BasketManageable {

    /**
     * Holds the latest basket, where Optional.None means no basket (after a delete or a 404); new
     * observers receive the last value as soon as they subscribe.
     */
    override val basket = BehaviorSubject.create<Optional<BasketV3>>()

    /**
     * Recomputed on every read from the subject's current value; it is 0 while the subject is
     * empty or holds no basket.
     */
    override val basketItemCount: Int
        get() = basket.optionalValue?.getItemCount() ?: 0

    /**
     * Collects the subscriptions from every operation so they can be disposed together.
     */
    internal var compositeDisposable = CompositeDisposable()

    init {
        // Construction starts a basket fetch with no callbacks, so the subject is filled, or set
        // to None on a 404, without any caller asking.
        loadBasket(null, null)
    }

    /**
     * The work runs on each subscription, and the Completable completes only after the create call
     * succeeds and the subject holds the new basket. The seat lookup decides whether seat details
     * go into the request.
     */
    override fun createNewBasket(
        isSeatDelivery: Boolean,
        formId: Int,
        productItem: ProductItem
    ) = Completable.create { emitter ->
        findSeatInfo(isSeatDelivery, formId)
            .doOnError { executeCreateBasketCall(productItem, null, emitter) }
            .doOnSuccess {
                // If two seat entries share a name, the later one wins in the map.
                val dataValueMap = it.userLocationItemList.map { item ->
                    item.name to item.detail
                }.toMap()
                executeCreateBasketCall(productItem, dataValueMap, emitter)
            }
            .subscribe()
            .addTo(compositeDisposable)
    }

    /**
     * Sends a one-item create request with the pickup preferences for the item's fulfilment point.
     * The emitter completes only after the subject is updated, so a chained checkout reads the new
     * basket.
     */
    internal fun executeCreateBasketCall(
        item: ProductItem,
        dataValueMap: Map<String, String>?,
        emitter: CompletableEmitter
    ) {
        val (timeslotId, collectionDate) = getTimeslotIdAndCollectionDate(item.fulfilmentPointId)

        val disposable = basketInteractor.createBasket(
            BasketV3Request(timeslotId, collectionDate, mutableListOf(item), dataValueMap)
        ).subscribeBy(
            onError = {
                emitter.onError(it)
            },
            onSuccess = {
                basket.onNext(getPreparedBasket(it))
                emitter.onComplete()
            }
        )
        disposable.addTo(compositeDisposable)
    }

    override fun checkout(
        deleteBasketOnSuccess: Boolean,
        onComplete: ((Result<OrderV3>) -> Unit)?
    ) {
        // With no current basket, or a basket without a language, checkout returns at once and
        // onComplete is never called.
        val networkBasket: BasketV3 = basket.optionalValue ?: return
        val language = networkBasket.getLanguage() ?: return
        // The amount comes from the locally held basket, so the request carries the total the
        // client last saw.
        val checkoutRequest = CheckoutV3Request(networkBasket.netAmount, language)

        return basketInteractor.basketCheckout(checkoutRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { onError(it, onComplete) },
                onSuccess = {
                    // Optionally clear the basket once the order has been placed
                    if (deleteBasketOnSuccess) {
                        // The delete runs on its own and is not awaited, so the order result below
                        // is reported before the delete finishes. The subject becomes None through
                        // deleteBasket's success path.
                        deleteBasket {
                            Timber.d("Basket deleted successfully")
                        }
                    }

                    onSuccess(it, onComplete)
                }
            )
            .disposedBy(compositeDisposable)
    }

    override fun deleteBasket(onComplete: ((Result<Nothing>) -> Unit)?) {
        // On success the response is ignored and null is passed, which publishes Optional.None.
        // The cast selects the basket overload of onSuccess rather than the generic one.
        compositeDisposable += basketInteractor.deleteBasket()
            .subscribeBy(
                onError = { onError(it, onComplete) },
                onSuccess = { onSuccess((null as BasketV3?), onComplete) }
            )
    }

    override fun loadBasket(
        onLoad: (() -> Unit)?,
        onComplete: ((Result<Nothing>) -> Unit)?
    ) {
        // onLoad fires when the request is subscribed, before any response arrives.
        val disposable = basketInteractor.getBasketV3Items()
            .doOnSubscribe { onLoad?.invoke() }
            .subscribeBy(
                onError = { onError(it, onComplete) },
                onSuccess = { onSuccess(it, onComplete) }
            )

        disposable.disposedBy(compositeDisposable)
    }

    override fun addToBasket(
        isSeatDelivery: Boolean,
        eventId: Int,
        productItem: ProductItem,
        onComplete: ((Result<Nothing>) -> Unit)?
    ) {
        // Adds one item by patching the existing basket rather than creating a new one. A failed
        // seat lookup falls back to a patch without seat details.
        findSeatInfo(isSeatDelivery, eventId)
            .doOnSuccess {
                val dataValueMap = it.userLocationItemList.map { item ->
                    item.name to item.detail
                }.toMap()

                executePatchBasketCall(productItem, dataValueMap, onComplete)
            }
            .doOnError {
                executePatchBasketCall(productItem, null, onComplete)
            }
            .subscribe()
            .addTo(compositeDisposable)
    }

    // Without seat delivery this fails, so callers fall back to a request without seat details
    internal fun findSeatInfo(isSeatDelivery: Boolean, eventId: Int): Maybe<UserSeatLocation> {
        return if (isSeatDelivery) {
            seatInfoStorage.getInputData(eventId)
        } else {
            // The exception carries no message; it only routes callers to their request without
            // seat details.
            Maybe.error<UserSeatLocation>(Exception())
        }
    }

    /**
     * Sends a one-item update, and the returned basket replaces the subject value through
     * onSuccess.
     */
    private fun executePatchBasketCall(
        productItem: ProductItem,
        dataValueMap: Map<String, String>?,
        onComplete: ((Result<Nothing>) -> Unit)?
    ) {
        val (timeslotId, collectionDate) = getTimeslotIdAndCollectionDate(productItem.fulfilmentPointId)

        val basketRequest = BasketV3Request(
                timeslotId, collectionDate, mutableListOf(productItem), dataValueMap
        )

        basketInteractor.updateBasket(basketRequest).subscribeBy(
                onError = { onError(it, onComplete) },
                onSuccess = { onSuccess(it, onComplete) }
        ).disposedBy(compositeDisposable)
    }

    /**
     * Both values are stored per fulfilment point, which may be null.
     */
    private fun getTimeslotIdAndCollectionDate(fulfilmentPointId: Int?): Pair<Int?, String?> {
        //Gets these from the Preferences
        val timeslotIdString = preferences.getPickupPreferenceTimeslotId(fulfilmentPointId)
        // The timeslot id is stored as text: "12" becomes 12, while text that is not an integer
        // becomes null instead of throwing.
        val timeslotId = timeslotIdString?.toIntOrNull()
        val collectionDate = preferences.getPickupPreferenceCollectionDate(fulfilmentPointId)

        return Pair(timeslotId, collectionDate)
    }

    /**
     * Rebuilds the whole basket from the given lines. The network call runs on the io scheduler
     * and results are delivered on the main thread.
     */
    private fun createBasket(
            itemList: List<BasketV3Item>,
            onComplete: ((Result<Nothing>) -> Unit)?,
            isSeatDelivery: Boolean,
            dataValueMap: Map<String, String>?
    ) {
        val basketRequest = getBasketV3Request(itemList, isSeatDelivery, dataValueMap)

        val disposable = basketInteractor.createBasket(basketRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { onError(it, onComplete) },
                onSuccess = { onSuccess(it, onComplete) }
            )

        disposable.disposedBy(compositeDisposable)
    }

    private fun getBasketV3Request(
            itemList: List<BasketV3Item>,
            isSeatDelivery: Boolean,
            dataValueMap: Map<String, String>?
    ): BasketV3Request {
        val productList = mutableListOf<ProductItem>()
        itemList.forEach { item ->
            with(item) {
                // Each line becomes a product item with its quantity, variant id and fulfilment
                // point id.
                productList.add(ProductItem(quantity, productVariant.id, fulfilmentPoint.id))
            }
        }

        // Pickup preferences come from the first line's fulfilment point only; an empty list gives
        // a null id.
        val fulfilmentPointId = itemList.firstOrNull()?.fulfilmentPoint?.id

        val (timeslotId, collectionDate) = getTimeslotIdAndCollectionDate(fulfilmentPointId)

        // Seat data is attached only for seat delivery; otherwise any passed map is dropped.
        return if (isSeatDelivery)
            BasketV3Request(timeslotId, collectionDate, productList, dataValueMap)
        else
            BasketV3Request(timeslotId, collectionDate, productList)
    }

    override fun buyNow(
        isSeatDelivery: Boolean,
        eventId: Int,
        productItem: ProductItem,
        onComplete: ((Result<OrderV3>) -> Unit)?
    ) {
        // A create failure reports the error and skips checkout. On success it checks out and
        // deletes the basket once the order is placed.
        val disposable = createNewBasket(isSeatDelivery, eventId, productItem)
            .doOnError { onError(it, onComplete) }
            .doOnComplete { checkout(true, onComplete) }
            .subscribe()
        disposable.addTo(compositeDisposable)
    }

    private fun <T> onError(throwable: Throwable, onComplete: ((Result<T>) -> Unit)?) {
        // Every failure path goes through getError, so a 404 from any call also clears the
        // subject.
        onComplete?.invoke(Result.Error(getError(throwable)))
    }

    private fun onSuccess(networkBasket: BasketV3?, onComplete: ((Result<Nothing>) -> Unit)?) {
        // The subject is updated before the callback runs, so a callback that reads basket sees
        // the new state; null publishes None.
        basket.onNext(getPreparedBasket(networkBasket))
        onComplete?.invoke(Result.Success())
    }

    private fun <T> onSuccess(success: T, onComplete: ((Result<T>) -> Unit)?) {
        // Passes the payload straight through, as checkout does with the placed order.
        onComplete?.invoke(Result.Success(success))
    }

    private fun getError(throwable: Throwable): BasketError {
        val error: BasketError

        // Any non-HTTP failure (for example an I/O error thrown before a response) is reported as
        // an unknown error; HttpException failures are mapped by status code.
        val exception = throwable as? HttpException
            ?: return BasketError(BasketErrorType.ERROR_UNKNOWN, null)
        // For example, 409 gives PRICE_CHANGED with the backend message, and 422 gives
        // ERROR_MIXED_BASKET with no message.
        when (exception.code()) {
            404 -> {
                // A 404 also empties the local basket as a side effect of building the error.
                basket.onNext(Optional.None)
                error = BasketError(BasketErrorType.BASKET_EMPTY, null)
            }
            409 -> error = BasketError(BasketErrorType.PRICE_CHANGED, exception.getBackendErrorMessage())
            418 -> error = BasketError(BasketErrorType.ERROR_OUT_OF_STOCK, exception.getBackendErrorMessage())
            422 -> error = BasketError(BasketErrorType.ERROR_MIXED_BASKET, null)
            else -> error = BasketError(BasketErrorType.ERROR_UNKNOWN, exception.getBackendErrorMessage())
        }
        return error
    }

    private fun getPreparedBasket(networkBasket: BasketV3?): Optional<BasketV3> {
        return if (networkBasket != null) {
            // The list is edited in place, so the network basket passed in changes too. For
            // example, lines with quantities 2, 0 and 1 leave two lines.
            val updatedItemList = networkBasket.itemList as MutableList<BasketV3Item>
            updatedItemList.removeAll {
                it.quantity <= 0
            }
            Optional.Has(networkBasket.copy(itemList = updatedItemList))
        } else {
            Optional.None
        }
    }

    override fun removeItemFromBasket(item: BasketV3Item, onComplete: ((Result<Nothing>) -> Unit)?) {
        // The delivery type and seat form id are read from the removed item's fulfilment point. A
        // missing form id becomes -1 for the lookup.
        val isSeatDelivery = item.fulfilmentPoint.type == FulfilmentPointType.SEAT_DELIVERY
        val eventId = item.fulfilmentPoint.seatFormId ?: -1

        // The item is removed from the list inside the currently published basket before any
        // server call. remove matches by equality and drops only the first match.
        val itemList = basket.optionalValue?.itemList as MutableList<BasketV3Item>
        itemList.remove(item)

        // Removing the last line deletes the whole basket instead of sending an empty list.
        if (itemList.size > 0) {
            findSeatInfo(isSeatDelivery, eventId)
                .doOnError {
                    // The remaining lines are sent as a new basket without seat details.
                    createBasket(itemList, onComplete, isSeatDelivery, null)
                }
                .doOnSuccess {
                    val dataValueMap = it.userLocationItemList.map { item ->
                        item.name to item.detail
                    }.toMap()
                    createBasket(itemList, onComplete, isSeatDelivery, dataValueMap)
                }
                .subscribe()
                .addTo(compositeDisposable)
        } else {
            deleteBasket(onComplete)
        }
    }

    /**
     * Sends a one-item update with no seat data, whatever the delivery type. The response basket
     * replaces the subject, and an error is reported the same way onError would.
     */
    override fun setItemQuantity(productItem: ProductItem, onComplete: ((Result<Nothing>) -> Unit)?) {
        val (timeslotId, collectionDate) = getTimeslotIdAndCollectionDate(productItem.fulfilmentPointId)
        val basketRequest = BasketV3Request(timeslotId, collectionDate, mutableListOf(productItem))
        basketInteractor.updateBasket(basketRequest).subscribeBy(
                onError = { onComplete?.invoke(Result.Error(getError(it))) },
                onSuccess = { onSuccess(it, onComplete) }
        ).disposedBy(compositeDisposable)
    }
}
