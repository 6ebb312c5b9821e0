/*
 * One callback carries the form's entered values; its MutableMap type lets the receiver change the
 * entries it is given.
 */
package com.belravel.nba.mobile.home.recycler.utils

/**
 * Told by the profile form (CardSSOFormH16LayoutInflater) each time an entered value differs from
 * the profile's: it gets every value entered so far, by field key.
 */
interface ProfileUpdateListener {
    fun onProfileUpdated(newProfileData: MutableMap<String, String>)
}
