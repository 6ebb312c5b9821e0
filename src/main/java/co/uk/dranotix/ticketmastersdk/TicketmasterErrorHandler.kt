/*
 * Passed to TicketmasterSdk.login and kept there; the failure calls carry a message, and the
 * success calls take no arguments.
 */
package co.uk.dranotix.ticketmastersdk

/**
 * Told by the SDK's screens how the sign-in and the events load went.
 */
interface TicketmasterErrorHandler {
    fun authenticateError(errorMessage: String)

    fun authenticated()

    fun errorCallback(errorMessage: String)

    fun eventsLoaded()
}
