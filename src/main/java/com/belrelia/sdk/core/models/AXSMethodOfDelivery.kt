/*
 * Lists the two delivery methods.
 */
package com.belrelia.sdk.core.models

/** The ways the SDK can deliver tickets, as the app's settings turn them on. */
enum class AXSMethodOfDelivery {
    ETicket,
    AXSMobileId
}
