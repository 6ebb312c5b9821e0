/*
 * Tracks whether the user has accepted a COVID notice and records new acceptances. An acceptance
 * is stored as an additional profile attribute tagged with category 2019 and keyed by event id or
 * by a member-region pair. shouldShowCovidAgreement reads those attributes.
 * scheduleCovidAgreementSaving appends one locally and also enqueues a WorkManager job that sends
 * it to the server. The two URL loaders share one asynchronous locale fetch and differ only in
 * which URL they pick.
 */
package com.belrelia.sdk.core.utils.covid

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.entities.network.responses.AdditionalAttribute
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.models.flashseats.User
import java.util.concurrent.TimeUnit

class CovidManager(
    private val workManager: WorkManager,
    private val localesRepositoryProvider: () -> LocalesRepository,
    private val userRepositoryProvider: () -> UserRepository,
) {
    companion object {
        const val PARAM_COVID_AGREEMENT_CATEGORY = 2019
    }

    /**
     * Produces "<first>-<second>": member 42 in region "1" gives "42-1". Both other overloads pass
     * the member id first.
     */
    private fun buildKey(regionId: Long, key: String) = "${regionId}-$key"

    // Flash orders are keyed by member and region, other orders by event id
    private fun buildKey(order: AXSOrder): String {
        return if (order.system == AXSOrder.System.Flash) {
            buildKey(order.memberId!!, order.region.regionId)
        } else {
            order.event.id
        }
    }

    /**
     * With equal member and region values this yields the same key as a Flash order. It throws if
     * either id is null.
     */
    private fun buildKey(user: User): String {
        return buildKey(user.memberId!!, user.regionId!!)
    }

    /**
     * True only when an attribute has both this key and category 2019. A missing profile or
     * attribute list counts as not accepted.
     */
    private fun hasAcceptedCovidNotice(key: String) =
        userRepositoryProvider().profile?.additionalUserAttributes?.any { attrs ->
            attrs.key == key && attrs.category == PARAM_COVID_AGREEMENT_CATEGORY
        } ?: false

    /**
     * Callers pass a region id here, and the prompt is offered only for the US region.
     */
    private fun isCovidPromptSupported(key: String) = key == LocalesRepository.RegionData.US.regionId

    /**
     * onLoaded receives null when the fetch delivers no data. Otherwise it receives the URL that
     * urlSelector picks.
     */
    private fun loadUrl(onLoaded: (String?) -> Unit, urlSelector: (LocalesRepository.LegalData) -> String) {
        localesRepositoryProvider().fetchSupportedLocalesAsync(object : LocalesRepository.Listener {
            override fun onReceived(data: LocalesRepository.LegalData?) {
                onLoaded(data?.let(urlSelector))
            }
        })
    }

    /**
     * Records acceptance on the local profile, with the timestamp as the value, so
     * hasAcceptedCovidNotice can match the key without waiting for the server. Returns the
     * profile, or null when there is none and nothing was recorded.
     */
    private fun saveCovidAgreement(eventId: String, regionId: String, timestamp: Long): UserPreference? {
        return userRepositoryProvider().profile.apply {
            if (this == null) return@apply

            additionalUserAttributes.add(AdditionalAttribute(eventId, timestamp.toString(), regionId, PARAM_COVID_AGREEMENT_CATEGORY))
        }
    }

    /**
     * The job runs only while connected. Under linear backoff, retries wait 10 s, then 20 s, 30 s
     * and so on.
     */
    private fun scheduleCovidInfoSaving(eventId: String, regionId: String, timestamp: Long) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val workRequest = OneTimeWorkRequestBuilder<CovidAgreementSavingWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    CovidAgreementSavingWorker.KEY_EVENT_ID to eventId,
                    CovidAgreementSavingWorker.KEY_REGION_ID to regionId,
                    CovidAgreementSavingWorker.KEY_TIMESTAMP to timestamp,
                )
            )
            .build()
        workManager.enqueue(workRequest)
    }

    class CovidAgreementSavingWorker internal constructor(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        /**
         * Missing ids or a non-positive timestamp fail permanently. A null response returns retry,
         * so WorkManager reschedules with the backoff above. The blocking execute call runs off
         * the main thread.
         */
        override fun doWork(): Result {
           return inputData.run {
                val eventId = getString(KEY_EVENT_ID) ?: return Result.failure()
                val regionId = getString(KEY_REGION_ID) ?: return Result.failure()
                val timestamp = getLong(KEY_TIMESTAMP, 0L).takeIf { it > 0L } ?: return Result.failure()

                val result = AXSSDK.user.saveCovidAgreement(eventId, regionId, timestamp).execute().data
                if (result != null) Result.success() else Result.retry()
            }
        }

        companion object {
            const val KEY_EVENT_ID = "event_id"
            const val KEY_REGION_ID = "region_id"
            const val KEY_TIMESTAMP = "timestamp"
        }
    }

    fun loadPurchaseAgreementUrl(onLoaded: (String?) -> Unit) = loadUrl(onLoaded, LocalesRepository.LegalData::purchaseAgreementUrl)

    fun loadTermsUrl(onLoaded: (String?) -> Unit) = loadUrl(onLoaded, LocalesRepository.LegalData::termsUrl)

    /**
     * Enqueues the server save and then records acceptance locally, so the returned profile
     * reflects it while the upload may still be pending.
     */
    fun scheduleCovidAgreementSaving(order: AXSOrder, timestamp: Long): UserPreference? {
        val key = buildKey(order)
        val regionId = order.region.regionId

        scheduleCovidInfoSaving(key, regionId, timestamp)

        return saveCovidAgreement(key, regionId, timestamp)
    }

    fun scheduleCovidAgreementSaving(user: User, timestamp: Long): UserPreference? {
        val regionId = user.regionId!!
        val key = buildKey(user.memberId!!, regionId)

        scheduleCovidInfoSaving(key, regionId, timestamp)

        return saveCovidAgreement(key, regionId, timestamp)
    }

    /**
     * True only when this order's key has no recorded acceptance and the order is in the US
     * region.
     */
    fun shouldShowCovidAgreement(order: AXSOrder): Boolean {
        val key = buildKey(order)
        return !hasAcceptedCovidNotice(key) && isCovidPromptSupported(order.region.regionId)
    }

    fun shouldShowCovidAgreement(user: User): Boolean {
        val key = buildKey(user)
        return !hasAcceptedCovidNotice(key) && isCovidPromptSupported(user.regionId!!)
    }
}
