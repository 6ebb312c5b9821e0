/*
 * Redeems order items through the API, either directly or through a deferred path. In the deferred
 * path, scheduleRedemption first stores the item ids, pin and timestamp in the database as not
 * redeemed, then schedules a one-off background job that carries the same values. Later,
 * redeemSavedOrderItems replays every stored reference that is still unredeemed and marks each one
 * the server accepts. A stored reference therefore stays pending until a redeem call reports
 * success.
 */
package com.rendarex.data.interactor.redemption

import android.os.Bundle

import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.model.SyncResponse
import com.rendarex.data.database.model.OrderItemDbReference
import com.rendarex.data.helper.Preferences
import com.rendarex.data.repository.orderItem.OrderItemRepository
import com.rendarex.data.service.OrderRedemptionService
import com.rendarex.data.util.DateUtil

import io.reactivex.Flowable
import io.reactivex.Single

import java.util.Calendar
import java.util.Locale

internal class RedemptionInteractorImpl(
        private val alriZaApiService: AlriZaApiService,
        private val firebaseJobDispatcher: FirebaseJobDispatcher,
        private val preferences: Preferences,
        private val orderItemRepository: OrderItemRepository) : RedemptionInteractor {

    // Redeems stored items that are not redeemed yet and marks the successful ones as redeemed
    override fun redeemSavedOrderItems(): Flowable<SyncResponse> {
        // Each request is resolved with blockingGet inside map, so the calls run one after another
        // on the subscribing thread. An error from any call ends the whole stream. A reference
        // whose response reports no success stays unredeemed and is sent again on the next run.
        val itemsInDbSingle = orderItemRepository.orderItemDbReferenceInDbSingle

        return itemsInDbSingle
                .flatMapPublisher { Flowable.fromIterable(it) }
                .filter { orderItem -> !orderItem.isRedeemed }
                .map { orderItem ->
                    redeemOrderItem(orderItem)
                            .doOnSuccess { (success) ->
                                if (success) {
                                    orderItemRepository.markOrderItemReferenceRedeemed(orderItem)
                                }
                            }
                            .blockingGet()
                }

    }

    /**
     * The tag is "REDEMPTION_JOB" followed by the converted id string. Because replaceCurrent is
     * false, a pending job with the same tag is kept rather than replaced. The bundle keys hold
     * the ids, pin and time for the service.
     */
    private fun scheduleJob(orderItemIdList: List<Int?>, redemptionCode: String, redeemTime: String) {
        val idsString = OrderRedemptionService.convertIntegerListToCommaSeparatedString(orderItemIdList)
        val tag = "REDEMPTION_JOB" + idsString
        val bundle = Bundle()
        bundle.putString("item-ids-string", idsString)
        bundle.putString("redemption-pin", redemptionCode)
        bundle.putString("redemption-time", redeemTime)

        // The job is one-shot and may run immediately once any network is available. Its lifetime
        // is FOREVER, and a failed run is retried with exponential backoff.
        val job = firebaseJobDispatcher.newJobBuilder()
                .setService(OrderRedemptionService::class.java)
                .setTag(tag)
                .setExtras(bundle)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build()

        // mustSchedule throws if the dispatcher cannot schedule the job, instead of returning a
        // result code.
        firebaseJobDispatcher.mustSchedule(job)
    }

    /**
     * Uses the userId stored with the reference and passes the fixed value 23, where the other
     * overload passes 21.
     */
    fun redeemOrderItem(orderItemDbReference: OrderItemDbReference): Single<SyncResponse> {
        return alriZaApiService.orderRedeemMultipleItems(
                orderItemDbReference.userId,
                orderItemDbReference.itemId.toString(),
                23,
                orderItemDbReference.pin,
                orderItemDbReference.redeemTime)
    }

    /**
     * Takes the user id from the current preferences rather than from a stored reference.
     */
    override fun redeemOrderItem(orderItemIdsString: String,
                                 redemptionCode: String, redeemTime: String): Single<SyncResponse> {
        return alriZaApiService.orderRedeemMultipleItems(
                preferences.userId,
                orderItemIdsString,
                21,
                redemptionCode,
                redeemTime)
    }

    override fun scheduleRedemption(orderItemIdList: List<Int?>, redemptionCode: String) {

        // The time is captured once, so the database record and the job extras carry the identical
        // string, ending with a numeric zone offset such as +0200.
        val redeemTime = Calendar.getInstance().time
        val redeemTimeString = DateUtil.dateToString(redeemTime, "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        // The item is saved with the redeemed flag set to false, so redeemSavedOrderItems picks it
        // up until it is marked redeemed.
        orderItemRepository.saveItemToDB(preferences.userId, orderItemIdList, redemptionCode, false, redeemTimeString)

        scheduleJob(orderItemIdList, redemptionCode, redeemTimeString)
    }

    companion object
}
