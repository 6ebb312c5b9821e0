/*
 * Builds analytics events from page, action and user details, posts them through AnalyticsApi, and
 * keeps failed events in a cached queue for retry. The public track methods that send events lead
 * into the private four-argument trackAction, which builds an EventData map and sends it
 * asynchronously. A failed send appends the event to the queue, and a successful send triggers
 * runCachedAnalytics to resend queued entries. The queue exists only as CacheManager.analytics and
 * is read and written back whole on each change. clearCache empties it.
 */
package com.belrelia.sdk.core.api.tracking.analytics

import android.util.Log
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSCallback
import java.util.Locale

class AnalyticsManager internal constructor(
    private val apiProvider: () -> AnalyticsApi,
    private val userRepositoryProvider: () -> UserRepository,
    private val sdkConfigProvider: () -> AXSSDK.Config,
    private val cacheProvider: () -> CacheManager
) {

    companion object {
        private fun printContextData(action: String?, map: Map<String, String>?): String {
            val contextData = StringBuilder()
            contextData.append("ACTION: ").append(action).append("\n")
            if (map != null) {
                for (key in map.keys) {
                    if (map[key] != null) {
                        val `val` = map[key]
                        contextData.append("{").append(key).append(":").append(`val`).append("}")
                        contextData.append("\n")
                    }
                }
            }

            return "@@@contextData: $contextData"
        }
    }

    /**
     * EventData is the payload of one event; EventsData is the list type in which the retry queue
     * is cached.
     */
    class EventData : HashMap<String, Any>()
    class EventsData : ArrayList<EventData>()

    /**
     * Appends by reading the whole cached list, adding the event and writing the list back.
     */
    private fun addItemsToTrackingQueue(data: EventData) {
        val tmpData = getSavedTrackingQueues()
        tmpData.add(data)
        saveTrackingQueues(tmpData)
    }

    private fun getSavedTrackingQueues(): EventsData {
        // A missing cache entry reads as a new empty queue, which is not stored until something
        // saves it.
        return cacheProvider().analytics ?: EventsData()
    }

    private fun saveTrackingQueues(data: EventsData?) {
        cacheProvider().analytics = data
    }

    /**
     * Walks the queue once. Entries that lack pageName or visitorID are removed in place, and the
     * rest are resent. Each resend that succeeds removes its entry and saves the list again.
     * Entries whose resend fails stay queued until a later successful send runs this method again.
     */
    private fun runCachedAnalytics() {
        val trackingList = getSavedTrackingQueues()

        val it = trackingList.iterator()
        while (it.hasNext()) {
            val trackingObject = it.next()
            // entries without a page name or visitor are dropped from the queue
            if (trackingObject.containsKey("pageName") && trackingObject.containsKey("visitorID")) {
                sendAnalytics(trackingObject).executeAsync(object : AXSCallback<Unit, AXSApiError> {
                    override fun onSuccess(result: Unit, code: Int) {
                        trackingList.remove(trackingObject)
                        saveTrackingQueues(trackingList)
                    }
                    override fun onError(error: AXSApiError, code: Int) {
                        //nop - keep the object for later
                    }
                })
            }
            else {
                it.remove()
            }
        }
    }

    /**
     * Wraps AnalyticsApi.sendAnalytics in an AXSCall so that callers can run it with executeAsync.
     */
    private fun sendAnalytics(map: HashMap<String, Any>) = AXSCall<Unit, AXSApiError> {
        apiProvider().sendAnalytics(map)
    }

    /**
     * Storing null drops the queue; the next read yields a fresh empty EventsData.
     */
    fun clearCache() {
        saveTrackingQueues(null)
    }

    /**
     * Builds and sends one event. For shortClientId 42, reportId is
     * "REPORT_SUITE_ID,REPORT_SUITE_ID42". A null pageName, action or label leaves its key out,
     * and an event without pageName is later dropped from the retry queue.
     */
    private fun trackAction(pageName: String?, action: String?, label: String?, cd: Map<String, String>?) {
        val postData = EventData()
        val contextData = HashMap<String, Any>()
        val clientId = "${sdkConfigProvider().shortClientId}"
        postData["reportId"] = "REPORT_SUITE_ID,REPORT_SUITE_ID$clientId"

        contextData["eVar54"] = clientId
        contextData["prop32"] = clientId

        pageName?.let {
            postData["pageName"] = it
            contextData["eVar1"] =  it
        }
        action?.let {
            postData["action"] = it
        }
        label?.let {
            postData["label"] = it
        }

        val operatingSystem = AXSSDK.identity.identity.operatingSystem
        contextData["eVar30"] = operatingSystem
        contextData["prop30"] = operatingSystem
        // The member id is added only when a default flash user with a member id exists.
        userRepositoryProvider().getDefaultFlashUser()?.memberId?.toLong()?.let {
            contextData["eVar14"] = it
            contextData["prop11"] = it
        }
        // Caller context data goes in last, so it overwrites built-in keys such as eVar1 or eVar30
        // when the keys clash.
        cd?.let {
            contextData.putAll(it)
        }

        postData["contextData"] = contextData

        UserPreference.getInstance().userId?.let {
            postData["visitorID"] = it
        }

        postData["visitorID"] = AXSSDK.identity.axsAppId
        // Epoch seconds as a string; 1700000000123 ms becomes "1700000000".
        postData["timestamp"] = (System.currentTimeMillis() / 1000).toString()

        // On failure the whole event is queued. Queued events are retried only after some later
        // send succeeds.
        sendAnalytics(postData).executeAsync(object : AXSCallback<Unit, AXSApiError> {
            override fun onSuccess(result: Unit, code: Int) {
                runCachedAnalytics()
            }
            override fun onError(error: AXSApiError, code: Int) {
                addItemsToTrackingQueue(postData)
            }
        })
    }

    // only logs the action, nothing is sent
    @JvmOverloads
    fun trackAction(action: String, contextDataAll: Map<String, String>? = HashMap()) {
        val contextData = HashMap<String, String>()
        Log.d("ANALYTICS", printContextData(action, contextData))
    }

    fun trackAction(pageName: String?, action: String?, label: String?) {
        trackAction(pageName, action, label, null)
    }

    fun trackPageView(pageName: String?) {
        trackAction(pageName, null, null)
    }

    /**
     * Same as the single-argument page view, but the caller's context data is merged into the
     * event.
     */
    fun trackPageView(pageName: String?, cd: Map<String, String>?) {
        trackAction(pageName, null, null, cd)
    }

    /**
     * Writes page and user keys into the caller's map itself, overwriting any caller values under
     * the same keys, then logs the map and sends it as a page view. The page keys keep their
     * trailing colon as written.
     */
    @JvmOverloads
    fun trackState(page: String, pageType: String, contextDataAll: MutableMap<String, String> = HashMap()) {
        with(contextDataAll) {
            put("page.name:", page)
            put("page.siteSection:", pageType)
            put("page.contentType:", pageType)
            put("page.type:", pageType)
            // Gives the language name in the default locale, for example "English" for en_US.
            put("user.language", Locale.getDefault().displayLanguage)
            put("user.operationSystem", AXSSDK.identity.identity.operatingSystem)

            val userPreference = UserPreference.getInstance()
            // User keys are added only when a UserPreference instance exists; city and region are
            // added only when a location is set.
            if (userPreference != null) {
                userPreference.userId?.let {
                    put("user.ID", it)
                }
                put(
                    "user.loggedInStatus",
                    if (userPreference.isUserLoggedIn) "logged in" else "not logged in"
                )

                if (userPreference.location != null) {
                    userPreference.location.city?.let {
                        put("user.city", it)
                    }
                    userPreference.location.areaCode?.let {
                        put("user.region", it)
                    }
                }
            }
        }

        Log.d("ANALYTICS", printContextData(page, contextDataAll))
        // Sent with page as pageName, so a queued copy of this event passes the pageName check on
        // retry.
        trackPageView(page, contextDataAll)

    }
}
