/*
 * Two strings the data layer reads through this interface: the app currency and the order-code
 * prefix for an order id.
 */
package com.rendarex.data.util.strings;

/**
 * Strings of the device that the data layer puts into requests and order codes.
 */
public interface DeviceStrings {
    String getAppCurrency();

    String orderCodePrefix(int orderId);
}
