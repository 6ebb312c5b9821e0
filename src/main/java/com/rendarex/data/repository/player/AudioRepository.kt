/*
 * Returns a playlist's tracks for a pin straight from RendaRexApiService, which the constructor
 * takes; the pin is not checked here.
 */
package com.rendarex.data.repository.player

import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.model.v2.response.AudioTrackData
import io.reactivex.Single

/**
 * The audio tracks of a playlist, named by its pin.
 */
class AudioRepository constructor(
    private val rendaRexApiService: RendaRexApiService
) {
    fun getTrackList(pin: String): Single<ArrayList<AudioTrackData>> = rendaRexApiService.getAudioTracks(pin)
}
