/*
 * Runs as a dispatched job that forwards an offline redemption to RedemptionInteractor and, on
 * success, flags the matching stored order items. The ids arrive as one comma-joined string.
 * convertIntegerListToCommaSeparatedString builds that string, and markRedeemed splits it again.
 */
package com.rendarex.data.service

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.redemption.RedemptionInteractor
import com.rendarex.data.repository.orderItem.OrderItemRepository
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Sends a redemption that was made offline: the job's extras name the item ids, the pin and the
 * time of the redemption. On success the stored items are marked redeemed; on failure the job is
 * run again later.
 */
class OrderRedemptionService : JobService() {

    @Inject
    lateinit var orderItemRepository: OrderItemRepository

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var redemptionInteractor: RedemptionInteractor

    private var disposable: Disposable? = null

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit fields. The Service lifecycle calls onCreate before onStartJob, so
        // they are set when a job starts.
        RendaRexData.getComponent().inject(this)
    }

    override fun onStartJob(job: JobParameters): Boolean {
        // Returning false when any extra is missing ends the job at once, with no retry.
        val extras = job.extras ?: return false
        val ids = extras.getString("item-ids-string") ?: return false
        val pin = extras.getString("redemption-pin") ?: return false
        val time = extras.getString("redemption-time") ?: return false

        // The disposable is kept so that onStopJob can cancel the request.
        disposable = redemptionInteractor.redeemOrderItem(ids, pin, time)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.success) {
                    markRedeemed(ids)
                }
                // This is the reschedule flag: a failed response asks for a retry, while a
                // successful one ends the job.
                jobFinished(job, !response.success)
            }, {
                // An error also asks for the job to be run again.
                jobFinished(job, true)
            })
        // True keeps the job running until jobFinished is called from one of the callbacks above.
        return true
    }

    override fun onStopJob(job: JobParameters): Boolean {
        disposable?.dispose()
        // Returning true asks for the job to be run again after the pending request is dropped.
        return true
    }

    private fun markRedeemed(ids: String) {
        // Blank or non-numeric parts are skipped; for example, "1, 2,x" gives {1, 2}.
        val redeemedIds = ids.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
        // A failed database read returns null here, so nothing is marked.
        orderItemRepository.orderItemDbReferenceInDb
            ?.filter { redeemedIds.contains(it.itemId) }
            ?.forEach { orderItemRepository.markOrderItemReferenceRedeemed(it) }
    }

    /**
     * For example, [1, null, 3] gives "1,3", and an empty list gives "".
     */
    companion object {
        /** The ids joined by commas, e.g. [1, 2, 3] gives "1,2,3"; null ids are left out. */
        @JvmStatic
        fun convertIntegerListToCommaSeparatedString(list: List<Int?>): String = list.filterNotNull().joinToString(",")
    }
}
