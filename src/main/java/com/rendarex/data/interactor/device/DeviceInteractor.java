/*
 * Contract for device-level calls. The sync method returns a Flowable of StandardResponse. Reading
 * general device consents and push-notification consents each returns a Single of its own response
 * type. Posting either kind takes a consent body and answers with a StandardResponse.
 */
package com.rendarex.data.interactor.device;

import com.rendarex.data.client.DevicePushConsentBody;
import com.rendarex.data.client.model.v2.body.DeviceConsentBody;
import com.rendarex.data.client.model.v2.response.DeviceConsentResponse;
import com.rendarex.data.client.model.v2.response.DevicePushConsentResponse;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface DeviceInteractor {
    Flowable<StandardResponse> sync();
    Single<DeviceConsentResponse> getDeviceConsents();
    Single<StandardResponse> postDeviceConsents(DeviceConsentBody body );
    Single<DevicePushConsentResponse> getDevicePushConsents();
    Single<StandardResponse> postDevicePushConsents(DevicePushConsentBody body );
}
