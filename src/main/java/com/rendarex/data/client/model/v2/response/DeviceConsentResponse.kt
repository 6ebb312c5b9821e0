/*
 * Device consent flags; every field is nullable, so absent keys stay null.
 */
package com.rendarex.data.client.model.v2.response

data class DeviceConsentResponse(
        val id: Int?,
        val locationCapture: Boolean?,
        val camera: Boolean?,
        val calendar: Boolean?,
        val photoSharing: Boolean?,
        val pushNotification: Boolean?
)
