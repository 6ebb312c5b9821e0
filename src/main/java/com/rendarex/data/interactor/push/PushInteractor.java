package com.rendarex.data.interactor.push;

import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.v2.response.DeviceToken;

import io.reactivex.g;
import io.reactivex.x;

import java.util.List;

/**
 * Contract for registering a push token and reading the tokens of the device.
 */
public interface PushInteractor {
    g<PushResponse> registerForPush(String token);
    x<List<DeviceToken>> getDeviceTokens();
}
