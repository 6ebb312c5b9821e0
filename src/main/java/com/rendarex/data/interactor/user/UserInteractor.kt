/*
 * Declares the signed-in user's profile calls as Singles. Next to them it offers synchronous
 * members: the location as a Preference, three permission flags, the latest login type and the
 * date of birth.
 */
package com.rendarex.data.interactor.user

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.client.model.v2.response.Venue
import com.rendarex.data.rxpref.Preference
import io.reactivex.Single

/**
 * The signed-in user: profile, selected venue, permissions asked and the location name.
 */
interface UserInteractor {
    /**
     * Returns a Preference object rather than a bare string, so callers hold the stored value
     * itself and not a one-time copy.
     */
    fun getLocation(): Preference<String>

    fun updateLocation(location: String)

    fun logout(): Single<StandardResponse>

    fun getSelectedVenue(): Single<Venue>

    fun getUserById(id: String): Single<UserProfile>

    fun updateUser(id: String, profile: UserProfile): Single<StandardResponse>

    /**
     * Unlike updateUser, this takes no id, so the implementation decides which user is updated.
     */
    fun updateCurrentUser(userProfile: UserProfile): Single<StandardResponse>

    val locationPermission: Boolean

    val selfiePermission: Boolean

    val cameraPermission: Boolean

    /**
     * These updaters take no argument, so each one cannot choose the value of its flag.
     */
    fun updateLocationPermission()

    fun updateSelfiePermission()

    fun updateCameraPermission()

    val latestLoginType: String

    val userDob: String

    fun updateUserDob(dob: String)
}
