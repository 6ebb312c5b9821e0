package com.rendarex.data.repository.device

import com.rendarex.data.client.DevicePushConsentBody
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.DeviceRegisterRequest
import com.rendarex.data.client.model.v2.body.DeviceConsentBody
import com.rendarex.data.client.model.v2.response.DeviceConsentResponse
import com.rendarex.data.client.model.v2.response.DevicePushConsentResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData

import io.reactivex.Flowable as g
import io.reactivex.Single as x
import javax.inject.Inject

/**
 * Device registration and consent calls, all made with the V3 service that is injected on
 * construction.
 */
class DeviceRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Unlike the other calls here, this one returns g rather than x, so callers must handle the
     * different reactive type.
     */
    fun registerDevice(deviceRegisterRequest: DeviceRegisterRequest): g<StandardResponse> {
        return rendaRexApiServiceV3.registerDevice(deviceRegisterRequest)
    }

    fun getDeviceConsents(): x<DeviceConsentResponse> {
        return rendaRexApiServiceV3.getDeviceConsents()
    }

    fun postDeviceConsents(deviceConsents: DeviceConsentBody): x<StandardResponse> {
        return rendaRexApiServiceV3.postDeviceConsents(deviceConsents)
    }

    /**
     * Push-notification consent is kept apart from general device consent and uses its own request
     * and response types.
     */
    fun getDevicePushNotificationConsents(): x<DevicePushConsentResponse> {
        return rendaRexApiServiceV3.getDevicePushConsent()
    }

    fun postDevicePushNotificationConsents(pushConsentBody: DevicePushConsentBody): x<StandardResponse> {
        return rendaRexApiServiceV3.postDevicePushConsent(pushConsentBody)
    }
}
