/*
 * Passes a pin to the audio repository and returns its Single of track data unchanged, with no
 * state or scheduling of its own.
 */
package com.rendarex.data.interactor.player

import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.repository.player.AudioRepository

import io.reactivex.Single

import java.util.ArrayList

class AudioInteractorImpl(private val  audioRepository: AudioRepository) : AudioInteractor {
    override fun getTracks(pin: String): Single<ArrayList<AudioTrackData>> {
        return audioRepository.getTrackList(pin)
    }
}
