package com.rendarex.data.client.model

/**
 * Facts about the device sent when it registers; the order is that of DeviceInteractorImpl.
 */
data class DeviceRegisterRequest(
    val deviceId: String,
    val platform: String,
    val appVersion: String,
    val osVersion: String,
    val model: String,
    val manufacturer: String,
    val displayWidth: Int,
    val displayHeight: Int,
    val bluetoothOn: Boolean,
    val wifiOn: Boolean,
    val wifiConnected: Boolean
)
