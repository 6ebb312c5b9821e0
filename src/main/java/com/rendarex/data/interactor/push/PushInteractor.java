/*
 * Declares push registration for a token, returning a stream of responses, and a single fetch of
 * the device's registered tokens.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.v2.response.DeviceToken;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface PushInteractor {
    Flowable<PushResponse> registerForPush(String token);
    Single<List<DeviceToken>> getDeviceTokens();
}
