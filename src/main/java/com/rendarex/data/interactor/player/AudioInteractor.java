/*
 * Declares one asynchronous lookup that yields the audio tracks for a given playlist id.
 */
package com.rendarex.data.interactor.player;

import com.rendarex.data.client.model.v2.response.AudioTrackData;

import io.reactivex.Single;
import java.util.ArrayList;

public interface AudioInteractor {
    Single<ArrayList<AudioTrackData>> getTracks(String playlistId);
}
