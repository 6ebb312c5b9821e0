/*
 * Lets callers read and save the user's stored permissions, location and date of birth through
 * Preferences, and fetch, update or log out the user through the API service. Each getter re-reads
 * Preferences on every access. The only method that combines the two sources is updateCurrentUser,
 * which takes the user id from Preferences.
 */
package com.rendarex.data.repository.user

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.client.model.v2.response.Venue
import com.rendarex.data.helper.Preferences
import com.rendarex.data.rxpref.Preference

import io.reactivex.Single

class UserRepository(
    private var preferences: Preferences,
    private var rendaRexApiServiceV3: RendaRexApiServiceV3) {
    val cameraPermission
        get() = preferences.isCameraPermissionAccepted()

    val locationPermission
        get() = preferences.isLocationPermissionAccepted

    /**
     * Single.fromCallable defers the preference read until subscription, so each subscriber gets
     * the venue stored at that moment, not at property access.
     */
    val selectedVenue: Single<Venue>
        get() = Single.fromCallable { preferences.selectedVenue }

    val selfiePermission
        get() = preferences.isSelfiePermissionAccepted()

    val location: Preference<String>
        get() = preferences.getLocation()

    val dob
        get() = preferences.getDob()

    val latestLoginType
        get() = preferences.getLatestLoginType()

    fun updateLocationPermission() = preferences.setLocationPermissionAccepted()
    fun updateCameraPermission() = preferences.setCameraPermissionAccepted()
    fun updateSelfiePermission() = preferences.setSelfiePermissionAccepted()
    fun updateLocation(location: String) = preferences.saveLocation(location)
    fun updateDob(dob: String) = preferences.saveDob(dob)

    /**
     * The stored id is read when this method is called, and then the call goes to the same
     * endpoint as updateUserById.
     */
    fun updateCurrentUser(userProfile: UserProfile) = rendaRexApiServiceV3.updateUserById(preferences.userIdV3, userProfile)

    fun updateUserById(id: String, userProfile: UserProfile) = rendaRexApiServiceV3.updateUserById(id, userProfile)

    fun getUserById(id: String): Single<UserProfile> = rendaRexApiServiceV3.getUserById(id)

    fun logout(): Single<StandardResponse> {
        return rendaRexApiServiceV3.lsLogout()
    }
}
