/*
 * Forwards device registration and two consent flows to the versioned service, where general
 * device consents and push notification consents each have a read and a write. No call here passes
 * a cache mode, unlike the other repositories built on the same service.
 */
package com.rendarex.data.repository.device

import com.rendarex.data.client.DevicePushConsentBody
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.DeviceRegisterRequest
import com.rendarex.data.client.model.v2.body.DeviceConsentBody
import com.rendarex.data.client.model.v2.response.DeviceConsentResponse
import com.rendarex.data.client.model.v2.response.DevicePushConsentResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData

import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class DeviceRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    /**
     * The lateinit service is set here at construction, before any of the calls below can run.
     */
    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Unlike the other calls here, this one returns Flowable rather than Single, so callers must handle the
     * different reactive type.
     */
    fun registerDevice(deviceRegisterRequest: DeviceRegisterRequest): Flowable<StandardResponse> {
        return rendaRexApiServiceV3.registerDevice(deviceRegisterRequest)
    }

    fun getDeviceConsents(): Single<DeviceConsentResponse> {
        return rendaRexApiServiceV3.getDeviceConsents()
    }

    fun postDeviceConsents(deviceConsents: DeviceConsentBody): Single<StandardResponse> {
        return rendaRexApiServiceV3.postDeviceConsents(deviceConsents)
    }

    /**
     * The names here differ from the service's, since getDevicePushNotificationConsents maps to
     * getDevicePushConsent and the post method maps to postDevicePushConsent.
     */
    fun getDevicePushNotificationConsents(): Single<DevicePushConsentResponse> {
        return rendaRexApiServiceV3.getDevicePushConsent()
    }

    fun postDevicePushNotificationConsents(pushConsentBody: DevicePushConsentBody): Single<StandardResponse> {
        return rendaRexApiServiceV3.postDevicePushConsent(pushConsentBody)
    }
}
