/*
 * Keeps SDK session state in one private SharedPreferences file, as strings, booleans and Gson
 * JSON, and keeps order history as a JSON file in the app cache directory. Callers use plain get
 * and set on the properties, and the delegates do the storage work. clear() sets the session
 * properties to null, then calls the managers-package CacheManager singleton.
 */
package com.belrelia.sdk.core.cache

import android.content.Context
import com.belrelia.sdk.core.api.tracking.analytics.AnalyticsManager
import com.belrelia.sdk.core.api.tracking.exceptions.ErrorReportingManager
import com.belrelia.sdk.core.models.AXSIdentity
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.utils.GsonFileDelegate
import com.belrelia.sdk.core.utils.SharedPrefsDelegate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type

@Suppress("KDocMissingDocumentation")
class CacheManager(context: Context) {

    companion object {
        private const val PREFERENCES_KEY = "com.belrelia.sdk.core.shared_preferences"
        private const val KEY_VERSION = "axs_sdk_version"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_USER_PROFILE = "user_preferences"
        private const val KEY_FLASH_SEAT_USERS = "flash_seat_users_key"
        private const val KEY_IDENTITY = "identity"
        private const val KEY_IDENTITY_PUBLISHED  = "identity_published"
        private const val KEY_FLASH_SEAT_USER = "flash_seat_user_key"
        private const val ORDERS_CACHE_FILE = "com.belrelia.sdk.core.orders.json"
        private const val KEY_EXCEPTIONS = "error_queue_preferences"
        private const val KEY_ANALYTICS = "com.axssdk.cached.analytics"
    }

    private val gson = Gson()
    /**
     * MODE_PRIVATE limits the file to this app. Every preference property below shares this one
     * file, so each key constant must stay distinct.
     */
    private val prefs = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    /**
     * The system may delete files in cacheDir, so orderHistory can read back as null even after it
     * was set.
     */
    private val ordersFile = File(context.cacheDir, ORDERS_CACHE_FILE)
    /**
     * The TypeToken keeps the element type User, which erasure would drop, so Gson builds User
     * objects rather than maps for linkedFlashUsers.
     */
    private var fsUsersListType: Type = object : TypeToken<ArrayList<User?>?>() {}.type

    var version by SharedPrefsDelegate.ofString(prefs, KEY_VERSION, "")
    var accessToken by SharedPrefsDelegate.ofGson<AccessToken>(prefs, KEY_ACCESS_TOKEN, gson, cache = true)
    var userProfile by SharedPrefsDelegate.ofGson<UserPreference>(prefs, KEY_USER_PROFILE, gson, cache = true)

    var linkedFlashUsers: ArrayList<User>? by SharedPrefsDelegate.ofGson(prefs, KEY_FLASH_SEAT_USERS, gson, fsUsersListType, cache = true)
    var identity by SharedPrefsDelegate.ofGson<AXSIdentity>(prefs, KEY_IDENTITY, gson, cache = true)
    var isIdentityPublished: Boolean by SharedPrefsDelegate.ofBool(prefs, KEY_IDENTITY_PUBLISHED, false, cache = true)
    var linkedFlashUser: User? by SharedPrefsDelegate.ofGson(prefs, KEY_FLASH_SEAT_USER, gson, User::class.java, cache = true)
    var orderHistory: AXSOrderHistory? by GsonFileDelegate(gson, AXSOrderHistory::class.java, ordersFile, null, async = true)
    /**
     * These two are the only stores built without cache = true.
     */
    var exceptions: ErrorReportingManager.ExceptionsInfo? by SharedPrefsDelegate.ofGson(prefs, KEY_EXCEPTIONS, gson, ErrorReportingManager.ExceptionsInfo::class.java)
    var analytics: AnalyticsManager.EventsData? by SharedPrefsDelegate.ofGson(prefs, KEY_ANALYTICS, gson, AnalyticsManager.EventsData::class.java)

    /**
     * Only the token, profile, flash users and order history are cleared. Version, identity,
     * isIdentityPublished, exceptions and analytics keep their stored values.
     */
    fun clear() {
        accessToken = null
        userProfile = null
        linkedFlashUser = null
        linkedFlashUsers = null
        orderHistory = null
        // Fully qualified because the simple name CacheManager resolves to this class.
        com.belrelia.sdk.core.managers.CacheManager.getInstance().clearAllData()
    }
}
