/*
 * Forwards every call and property read to the UserRepository passed in at construction, adding no
 * logic of its own. The location comes back as a Preference, the selected venue and user updates
 * as Singles, and the permission flags, latest login type and date of birth as plain getters.
 */
package com.rendarex.data.interactor.user

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.client.model.v2.response.Venue
import com.rendarex.data.repository.user.UserRepository
import com.rendarex.data.rxpref.Preference

import io.reactivex.Single
/**
 * Responsible for getting current user data and managing permissions
 *
 */
class UserInteractorImpl(userRepository: UserRepository) : UserInteractor {

    /**
     * Single source for all reads and writes; the interactor holds no copies of user data.
     */
    private val repository: UserRepository = userRepository

    /**
     * Returns the repository's Preference object rather than a snapshot, so callers reading it
     * later see whatever value it then holds.
     */
    override fun getLocation(): Preference<String> = repository.location

    override fun updateLocation(location: String) = repository.updateLocation(location)

    override fun logout() = repository.logout()

    override fun getSelectedVenue(): io.reactivex.Single<Venue> = repository.selectedVenue

    override fun getUserById(id: String) = repository.getUserById(id)

    /**
     * Updates the profile of the user with the given id, whereas updateCurrentUser below sends no
     * id and lets the repository resolve the current user.
     */
    override fun updateUser(id: String, profile: UserProfile): io.reactivex.Single<StandardResponse> =
        repository.updateUserById(id, profile)

    override fun updateCurrentUser(userProfile: UserProfile): io.reactivex.Single<StandardResponse> =
        repository.updateCurrentUser(userProfile)

    /**
     * These getters keep no cached value and read through to the repository on every access, so a
     * later updateXPermission call is reflected on the next read.
     */
    override val locationPermission: Boolean
        get() = repository.locationPermission

    override val selfiePermission: Boolean
        get() = repository.selfiePermission

    override val cameraPermission: Boolean
        get() = repository.cameraPermission

    override fun updateLocationPermission() = repository.updateLocationPermission()


    override fun updateSelfiePermission() = repository.updateSelfiePermission()

    override fun updateCameraPermission() = repository.updateCameraPermission()

    override val latestLoginType: String
        get() = repository.latestLoginType

    /**
     * Exposes the repository's dob property under the name userDob; updateUserDob writes the same
     * value back through updateDob.
     */
    override val userDob: String
        get() = repository.dob

    override fun updateUserDob(dob: String) = repository.updateDob(dob)

}
