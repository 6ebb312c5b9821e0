/*
 * Wraps the app's preference store with typed getters and setters for device, permission, session,
 * venue, event and profile data. Most values sit under fixed string keys with plain defaults. The
 * OAuth token, selected venue, selected event and user profile are stored as Gson JSON strings and
 * parsed again on every read, giving null when parsing fails. Sign-in state is never stored as a
 * flag: isUserLoggedIn derives it from the stored profile and token, which clearUserPreferences
 * resets together with the other per-user keys.
 */
package com.rendarex.data.helper

import android.content.Context

import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.rendarex.data.R
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.client.model.v2.response.Venue
import com.rendarex.data.rxpref.Preference
import com.rendarex.data.rxpref.RxSharedPreferences
import com.rendarex.data.util.Strings

import java.util.UUID

class Preferences(context: Context?) : AbstractPreferences(context) {

    val applicationId: String? get() {
        // An unset id reads as the empty string, not null.
        return preferences.getString("application-id", "")
    }

    fun saveApplicationId(applicationId: String) {
        preferences.edit().putString("application-id", applicationId).apply()
    }

    var ssoV2Url: String?
        get() = preferences.getString("sso-v2-url", null)
        set(url) {
            // SharedPreferences treats putString with a null value as removing the key, so setting
            // null makes the getter return null again.
            preferences.edit().putString("sso-v2-url", url).apply()
        }

    fun clearPreferences() {
        // Removes every key in this store at once, device and permission flags included, unlike
        // clearUserPreferences.
        preferences.edit().clear().apply()
    }

    /**
     * Resets only per-user state: reward and unlock flags, unlock code, login type, profile and
     * token, then issues a fresh basket id so the next user starts with a new basket. Device,
     * permission, venue and event keys are kept.
     */
    fun clearUserPreferences() {
        isRegisteredToReward = false
        saveIsUnlocked(false)
        saveLiveWallUnlockCode("")
        saveLatestLoginType("")
        // Stores the JSON text for null rather than removing the key; getUserProfile parses that
        // back to null, so userId becomes empty.
        saveUserProfile(null)
        deleteOAuthToken()
        newBasketUUID()
    }

    // region Location

    fun getLocation(): Preference<String> {
        // Builds a new RxSharedPreferences wrapper over the same store on each call, with the
        // empty string as the default.
        return RxSharedPreferences.create(preferences).getString("location-name", "")
    }

    fun saveLocation(locationName: String) {
        preferences.edit().putString("location-name", locationName).apply()
    }

    // endregion

    // region Live Wall

    fun getLiveWallUnlockCode(): String? {
        return preferences.getString("unlock-code", "")
    }

    fun saveLiveWallUnlockCode(unlockCode: String) {
        preferences.edit().putString("unlock-code", unlockCode).apply()
    }

    // endregion

    // region Device

    var isDeviceRegistered: Boolean
        get() = preferences.getBoolean("device-is-registered", false)
        set(registered) {
            preferences.edit().putBoolean("device-is-registered", registered).apply()
        }

    fun getRemoteDeviceId(): String? {
        return preferences.getString("remote-device-id", "")
    }

    fun saveRemoteDeviceId(deviceId: String) {
        preferences.edit().putString("remote-device-id", deviceId).apply()
    }

    val deviceId: String get() {
        return preferences.getString("device-id", "") ?: ""
    }

    /** The install's own id, kept in the unique-id store; a new one while the store holds none. */
    val uniqueId: String get() {
        // Without a saved id, each read returns a different random UUID, and none is stored, so
        // reads disagree until saveDeviceId runs.
        return uniqueIdPreferences.getString(UNIQUE_ID_KEY, null) ?: UUID.randomUUID().toString()
    }

    fun saveDeviceId(deviceId: String) {
        // Both writes use commit, so they finish before returning, unlike the apply calls
        // elsewhere. The same value goes under device-id and under the unique-id key that uniqueId
        // reads.
        preferences.edit().putString("device-id", deviceId).commit()
        uniqueIdPreferences.edit().putString(UNIQUE_ID_KEY, deviceId).commit()
    }

    // endregion

    // region Permissions

    val isPushAllowed: Boolean
        get() = preferences.getBoolean("push-perm-allowed", true)

    fun setPushAllowed(allowed: Boolean) {
        preferences.edit().putBoolean("push-perm-allowed", allowed).apply()
    }

    val isPushPermissionAsked: Boolean
        get() = preferences.getBoolean("push-perm-asked", false)

    fun setPushPermissionAsked(asked: Boolean) {
        preferences.edit().putBoolean("push-perm-asked", asked).apply()
    }

    fun isCameraPermissionAccepted(): Boolean {
        return preferences.getBoolean("camera-permission", false)
    }

    fun setCameraPermissionAccepted() {
        preferences.edit().putBoolean("camera-permission", true).apply()
    }

    var isLocationPermissionAsked: Boolean
        get() = preferences.getBoolean("location-perm-asked", false)
        set(asked) {
            preferences.edit().putBoolean("location-perm-asked", asked).apply()
        }

    val isLocationPermissionAccepted: Boolean
        get() = preferences.getBoolean("location-permission", false)

    /**
     * Only ever set to true in this class, like the camera and selfie flags; only clearPreferences
     * brings it back to false.
     */
    fun setLocationPermissionAccepted() {
        preferences.edit().putBoolean("location-permission", true).apply()
    }

    // endregion

    // region App details

    fun isNewsAnimViewed(): Boolean {
        return preferences.getBoolean("news-anim-viewed", false)
    }

    fun setNewsAnimViewed() {
        preferences.edit().putBoolean("news-anim-viewed", true).apply()
    }

    fun getBasketUUID(): String? {
        // A missing or empty id is replaced by a new stored one, so callers get a non-empty id
        // even though the return type is nullable.
        var uuid = preferences.all[BASKET_UUID] as String?
        if (uuid == null || uuid.isEmpty())
            uuid = newBasketUUID()
        return uuid
    }

    /**
     * Overwrites any current basket id; getBasketUUID calls it when none is stored, and
     * clearUserPreferences calls it on every reset.
     */
    fun newBasketUUID(): String {
        val uuid = UUID.randomUUID().toString()
        preferences.edit().putString(BASKET_UUID, uuid).apply()
        return uuid
    }

    var isRequireMenuReload: Boolean
        get() = preferences.getBoolean("require-tab-reload", false)
        set(required) {
            preferences.edit().putBoolean("require-tab-reload", required).apply()
        }

    var isRegisteredToReward: Boolean
        get() = preferences.getBoolean("registered-reward", false)
        set(registered) {
            preferences.edit().putBoolean("registered-reward", registered).apply()
        }

    // endregion

    // region Date of birth

    fun saveDob(dob: String) {
        preferences.edit().putString("date-of-birth", dob).apply()
    }

    fun getDob(): String {
        return preferences.getString("date-of-birth", "") ?: ""
    }

    // endregion

    // region First time loading

    var firstTimeLoading: Boolean
        get() = preferences.getBoolean("FirstTimeLoadingFailed", true)
        set(isLoadingFailed) {
            // The getter defaults to true while the key has never been written.
            preferences.edit().putBoolean("FirstTimeLoadingFailed", isLoadingFailed).apply()
        }

    // endregion

    // region Selfie

    fun isSelfiePermissionAccepted(): Boolean {
        return preferences.getBoolean("selfie-permission", false)
    }

    fun setSelfiePermissionAccepted() {
        preferences.edit().putBoolean("selfie-permission", true).apply()
    }

    fun isSelfieUsed(): Boolean {
        return preferences.getBoolean("is-selfie-used", false)
    }

    fun saveIsSelfieUsed(isUsed: Boolean) {
        preferences.edit().putBoolean("is-selfie-used", isUsed).apply()
    }

    // endregion

    // region Notifications

    var isShowLocationNotification: Boolean
        get() = preferences.getBoolean("show-location-notification", true)
        set(show) {
            preferences.edit().putBoolean("show-location-notification", show).apply()
        }

    /**
     * The key is read from a string resource rather than a literal, and the value defaults to
     * true.
     */
    var isNotificationsEnabled: Boolean
        get() = preferences.getBoolean(
            context.getString(R.string.pref_key_category_notifications),
            true
        )
        set(notificationsEnabled) {
            preferences.edit().putBoolean(
                context.getString(R.string.pref_key_category_notifications),
                notificationsEnabled
            ).apply()
        }

    var isPushRegistered: Boolean
        get() = preferences.getBoolean("is-push-subscribed", false)
        set(mustBeSubscribed) {
            preferences.edit().putBoolean("is-push-subscribed", mustBeSubscribed).apply()
        }
    // endregion

    // region Latest venue or event verification

    val latestVenueOrEventVerificationTime: Long
        get() = preferences.getLong("timestamp-last-verification", 0)

    /**
     * Stores wall-clock milliseconds since the epoch; the getter returns 0 before the first call.
     */
    fun setLatestVenueOrEventVerificationDone() {
        preferences.edit()
            .putLong("timestamp-last-verification", System.currentTimeMillis())
            .apply()
    }

    // endregion

    fun removeFulfilmentPointCategoryId() {
        preferences.edit()
            .remove("fulfilmentPointCategory")
            .apply()
    }

    val fulfilmentPointCategoryId: Int get() {
        // 0 means no category is saved, including after removeFulfilmentPointCategoryId.
        return preferences.getInt("fulfilmentPointCategory", 0)
    }

    fun saveFulfilmentPointCategoryId(id: Int) {
        preferences.edit()
            .putInt("fulfilmentPointCategory", id)
            .apply()
    }


    /****************************************V3*****************************************************/

    fun isTCAccepted(): Boolean {
        return preferences.getBoolean("t-c-accepted", false)
    }

    fun saveIsTCAccepted(isAccepted: Boolean) {
        preferences.edit().putBoolean("t-c-accepted", isAccepted).apply()
    }

    fun saveOAuthToken(oAuthToken: OAuthToken) {
        // A token missing its type or access token is dropped without notice, leaving any earlier
        // saved token in place.
        if (!Strings.isNullOrEmpty(oAuthToken.tokenType) && !Strings.isNullOrEmpty(oAuthToken.accessToken)) {
            val jsonOAuthToken = Gson().toJson(oAuthToken)
            preferences.edit().putString("oauth-token", jsonOAuthToken).apply()
        }
    }

    val oAuthToken: OAuthToken? get() {
        // With no saved token the JSON is the empty string, which Gson parses to null, so the
        // getter returns null. Malformed JSON is logged and also yields null.
        val jsonOAuthToken = preferences.getString("oauth-token", "")
        var oAuthToken: OAuthToken? = null
        try {
            oAuthToken = Gson().fromJson(jsonOAuthToken, OAuthToken::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("Couldn't getOAuthToken: %s", e.message)
        }

        return oAuthToken
    }

    fun deleteOAuthToken() {
        preferences.edit().remove("oauth-token").apply()
    }

    fun saveIsUnlocked(isUnlocked: Boolean) {
        preferences.edit().putBoolean("is-unlocked", isUnlocked).apply()
    }

    fun isUnlocked(): Boolean {
        return preferences.getBoolean("is-unlocked", false)
    }

    fun saveIsPaymentProceed(isPaymentProceed: Boolean) {
        preferences.edit().putBoolean("payment-proceed", isPaymentProceed).apply()
    }

    fun isPaymentProceed(): Boolean {
        return preferences.getBoolean("payment-proceed", false)
    }

    fun saveLatestLoginType(loginType: String) {
        preferences.edit().putString("login-type", loginType).apply()
    }

    /**
     * Generic boolean access under a caller's key; it shares the key space with the named flags,
     * so a matching key reads or overwrites them.
     */
    fun getFromKey(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun putWithKey(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun saveCustomInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /**
     * Returns 0 when the key is unset.
     */
    fun getCustomInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    fun getLatestLoginType(): String {
        return preferences.getString("login-type", "") ?: ""
    }

    fun saveStyleId(id: Int) {
        preferences.edit().putInt("selected-style", id).apply()
    }

    fun getStyleId(): Int {
        return preferences.getInt("selected-style", 0)
    }

    //region SelectedVenue

    val selectedVenue: Venue? get() {
        var result: Venue? = null
        // Catches Error as well as Exception, so any failure while parsing the stored JSON yields
        // null rather than propagating.
        try {
            val json = preferences.getString("selected-venue", "")
            result = Gson().fromJson(json, Venue::class.java)
        } catch (e: Exception) {
            Timber.d("Couldn't getSelectedVenue: %s", e.localizedMessage)
        } catch (e: Error) {
            Timber.d("Couldn't getSelectedVenue: %s", e.localizedMessage)
        }

        return result
    }

    fun saveSelectedVenue(venue: Venue) {
        val json = Gson().toJson(venue)
        preferences.edit().putString("selected-venue", json).apply()
    }

    /**
     * Changes only the id of the stored venue and keeps its other fields. With no stored venue, a
     * new Venue holding just this id is saved.
     */
    fun updateSelectedVenueId(id: Int) {
        var venue = selectedVenue
        if (venue != null) {
            venue.id = id
        } else {
            venue = Venue(id)
        }
        saveSelectedVenue(venue)
    }

    val selectedVenueId: Int get() {
        // 0 when no venue is stored or it cannot be parsed.
        return selectedVenue?.id ?: 0
    }

    //endregion

    //region SelectedEvent

    fun getSelectedEvent(): Event? {
        var result: Event? = null
        try {
            val json = preferences.getString("selected-event-v3", "")
            result = Gson().fromJson(json, Event::class.java)
        } catch (e: Exception) {
            Timber.d("Couldn't getSelectedEvent: %s", e.localizedMessage)
        } catch (e: Error) {
            Timber.d("Couldn't getSelectedEvent: %s", e.localizedMessage)
        }

        return result
    }

    /**
     * Passing null keeps the stored event's other fields, so getSelectedEvent can still return an
     * event while selectedEventId reads 0.
     */
    fun saveSelectedEvent(event: Event?) {
        val json: String = if (event != null) {
            Gson().toJson(event)
        } else {
            // Without a new event, the stored one is kept with its id reset to 0
            val current = getSelectedEvent()
            // With nothing stored, the JSON text for null is written, which reads back as null.
            if (current == null) {
                Gson().toJson(current)
            } else {
                current.id = 0
                Gson().toJson(current)
            }
        }
        preferences.edit().putString("selected-event-v3", json).apply()
    }

    val selectedEventId: Int get() {
        return getSelectedEvent()?.id ?: 0
    }

    //endregion

    //region UserProfile

    fun getUserProfile(): UserProfile? {
        var result: UserProfile? = null
        // Same pattern as selectedVenue: empty or unreadable JSON gives null.
        try {
            val json = preferences.getString("user-profile-v3", "")
            result = Gson().fromJson(json, UserProfile::class.java)
        } catch (e: Exception) {
            Timber.d("Couldn't getUserProfile: %s", e.localizedMessage)
        } catch (e: Error) {
            Timber.d("Couldn't getUserProfile: %s", e.localizedMessage)
        }

        return result
    }

    fun saveUserProfile(userProfile: UserProfile?) {
        val json = Gson().toJson(userProfile)
        preferences.edit().putString("user-profile-v3", json).apply()
    }

    /**
     * Returns a single space, not an empty string, when no user is logged in, no profile is stored
     * or the profile has no email.
     */
    fun getUserEmail(): String {
        val email = " "
        if (isUserLoggedIn) {
            val userProfile = getUserProfile()
            if (userProfile != null)
                return userProfile.email ?: email

            return email
        }
        return email
    }
    //endregion

    // region Audio

    fun getAudioLanguage(): String {
        return preferences.getString(AUDIO_LANGUAGE, "") ?: ""
    }

    fun setAudioLanguage(code: String) {
        preferences.edit().putString(AUDIO_LANGUAGE, code).apply()
    }


    fun savePickupPreferenceTimeslotId(eventId: Int?, id: String?) {
        // The key is the event id followed by the suffix, so each event keeps its own timeslot:
        // event 42 uses 42TIMESLOT_ID, and a null eventId gives nullTIMESLOT_ID. A null id removes
        // the key.
        preferences.edit().putString("$eventId$TIMESLOT_ID", id).apply()
    }

    fun getPickupPreferenceTimeslotId(eventId: Int?): String? {
        return preferences.getString("$eventId$TIMESLOT_ID", null)
    }

    fun savePickupPreferenceColectionDate(eventId: Int?, date: String?) {
        // Same per-event key scheme: event 42 stores under 42COLLECTION_DATE, and a null date
        // removes the key.
        preferences.edit().putString("$eventId$COLLECTION_DATE", date).apply()
    }

    fun getPickupPreferenceCollectionDate(eventId: Int?): String? {
        return preferences.getString("$eventId$COLLECTION_DATE", null)
    }

    val userId: String
        get() {
            val userProfile = getUserProfile()
            return if (userProfile != null) {
                // Taken from the profile's token field, not its id; empty when no profile or no
                // token is stored.
                userProfile.token ?: ""
            } else {
                ""
            }
        }

    val userIdV3: String
        get() {
            val userProfile = getUserProfile()
            return if (userProfile != null) {
                // The profile's id as text; empty when no profile or no id is stored.
                userProfile.id?.toString() ?: ""
            } else {
                ""
            }
        }

    val isUserLoggedIn: Boolean
        get() = userId != "" && oAuthToken != null
    //endregion

    companion object {
        private const val BASKET_UUID = "basket-uuid"
        private const val AUDIO_LANGUAGE = "audio-language-code"
        /**
         * Key in the unique-id store, written by saveDeviceId and read by uniqueId.
         */
        private const val UNIQUE_ID_KEY = "PREF_UNIQUE_ID"
        /**
         * Used as suffixes after an event id, never as whole keys.
         */
        private const val TIMESLOT_ID = "TIMESLOT_ID"
        private const val COLLECTION_DATE = "COLLECTION_DATE"
    }
}
