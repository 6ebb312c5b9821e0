/*
 * Declares one group of members per docked player kind: video, Kaltura, Dice and audio. Each kind
 * has a setter and getter for whether that player is shown and a factory that builds its view
 * inside the given parent. The video, Kaltura and Dice players also have a call that saves the
 * playback position. The Kaltura and Dice views take an Activity rather than a plain Context.
 */
package com.belravel.common.android.media

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The docked (mini) players that a menu screen shows at its bottom: which one is on, its view,
 * and saving where playback stood.
 */
interface DockedPlayerManager {
    fun getAudioDockedView(context: Context, parent: ViewGroup): View
    fun clearObservers(context: Context)
    fun getVideoDockedView(context: Context, parent: ViewGroup): View
    fun getDockedKalturaPlayer(context: Activity, parent: ViewGroup): View
    fun getDockedDicePlayer(context: Activity, parent: ViewGroup): View
    fun showVideoDockedPlayer(flag: Boolean)
    fun showVideoDockedPlayer(): Boolean
    fun showKalturaDockedPlayer(flag: Boolean)
    fun showKalturaDockedPlayer(): Boolean
    fun showDiceDockedPlayer(flag: Boolean)
    fun showDiceDockedPlayer(): Boolean
    fun showAudioDockedPlayer(flag: Boolean)
    fun showAudioDockedPlayer(): Boolean
    fun saveVideoLastKnownPosition(context: Context)
    fun saveKalturaMediaLastKnownPosition(context: Context)
    fun saveDiceMediaLastKnownPosition(context: Context)
}
