package com.rendarex.data.util.strings

/**
 * Strings of the device that the data layer puts into requests and order codes.
 */
interface DeviceStrings {
    fun getAppCurrency(): String

    fun orderCodePrefix(orderId: Int): String
}
