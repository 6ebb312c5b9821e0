/*
 * Supplies card view holders with screen-level objects. WebCardViewHolder builds its web view on
 * activityRef when that is non-null, and on its own context otherwise.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.view.LayoutInflater
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer

/**
 * What the screen holding a cards list hands to its view holders besides the cards: the inline
 * audio player, an inflater for the player controls, and the activity that hosts inline playback
 * (null when the screen has none).
 */
interface MiscDataProvider {
    val inlineAudioManager: InlineAudioPlayer
    val inflater: LayoutInflater
    val activityRef: Activity?
}
