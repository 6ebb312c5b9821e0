/*
 * Holds a nullable consent flag for each device feature, so any flag may stay unset.
 */
package com.rendarex.data.client.model.v2.body

data class DeviceConsentBody(
    val locationCapture: Boolean?,
    val camera: Boolean?,
    val calendar: Boolean?,
    val photoSharing: Boolean?,
    val pushNotification: Boolean?
)
