/*
 * Wraps the list of push consent items returned for a device.
 */
package com.rendarex.data.client.model.v2.response

data class DevicePushConsentResponse(
    val items: List<PushConsentItem>
)
