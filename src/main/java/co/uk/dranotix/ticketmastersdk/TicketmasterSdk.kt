/*
 * Each login call overwrites one process-wide email and handler, which the SDK's screens read back
 * through the getters, so a second login before the first finishes replaces both. Only after
 * storing them does login pick the screen to start.
 */
package co.uk.dranotix.ticketmastersdk

import android.content.Context
import co.uk.dranotix.ticketmastersdk.utils.EventLoader
import co.uk.dranotix.ticketmastersdk.views.AuthActivity
import co.uk.dranotix.ticketmastersdk.views.EventListActivity

/**
 * The SDK's entry: login shows the user's Ticketmaster events, signing in first through
 * Ticketmaster's page when no access token is kept for the email. The client id and market are
 * the app's settings.
 */
object TicketmasterSdk {

    private var email: String? = null
    private var errorHandler: TicketmasterErrorHandler? = null

    fun getEmail(): String? = email

    fun getErrorHandler(): TicketmasterErrorHandler? = errorHandler

    fun login(email: String, errorHandler: TicketmasterErrorHandler, context: Context) {
        this.email = email
        this.errorHandler = errorHandler
        // Tokens are looked up per email, so a different email always goes through sign-in, even
        // if a token is kept for another account.
        val token = EventLoader.storedToken(context, email)
        val intent = if (token != null) {
            EventListActivity.createIntent(token, context)
        } else {
            AuthActivity.createIntent(
                context.getString(R.string.ticketmaster_client_id),
                TicketmasterDomain.valueOf(context.getString(R.string.ticketmaster_domain)),
                email,
                context
            )
        }
        context.startActivity(intent)
    }
}
