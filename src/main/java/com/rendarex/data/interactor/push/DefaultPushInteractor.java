/*
 * Sends push registration and device token requests through the v3 API service. The constructor
 * fills the apiService field from the shared RendaRexData component, so that component has to be
 * available before any instance is created. Both methods return the service's reactive results
 * with little or no change.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.TokenBody;
import com.rendarex.data.client.model.v2.response.Device;
import com.rendarex.data.client.model.v2.response.DeviceToken;
import com.rendarex.data.di.RendaRexData;

import io.reactivex.SingleSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

import javax.inject.Inject;

public class DefaultPushInteractor implements PushInteractor {

    @Inject RendaRexApiServiceV3 apiService;

    public DefaultPushInteractor() {
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<PushResponse> registerForPush(String pushToken) {
        // Registration always sends the "me" path value and the "GOOGLE" token type; only the push
        // token differs between calls.
        return apiService.pushNotifications("me", new TokenBody("GOOGLE", pushToken));
    }

    @Override
    public Single<List<DeviceToken>> getDeviceTokens() {
        // Fetches the device once, then replaces it with a Single of its token list, so
        // subscribers get that list or the request's error.
        return apiService.getDevice().flatMap(device -> toDeviceTokenSource(device));
    }

    /**
     * Wraps the list as it is; a null token list would make Single.just throw and the stream fail.
     */
    private static SingleSource toDeviceTokenSource(Device device) throws Exception {
        return Single.just(device.getDeviceTokens());
    }
}
