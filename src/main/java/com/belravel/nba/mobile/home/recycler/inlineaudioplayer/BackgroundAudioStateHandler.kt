/*
 * Declares the one stop call a screen makes on its background audio when it goes.
 */
package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/**
 * Something that plays audio in the background of a screen and must stop when the screen goes.
 */
interface BackgroundAudioStateHandler {
    fun stopAudioPlayBack()
}
