/*
 * Starts the Ticketmaster SDK login with the user email from the injected preferences, passing
 * this activity as the SDK's error handler. The injection in onCreate must come before
 * launchTicketmasterLogin, because that call reads the lateinit preferences field.
 */
package com.alriza.core.activity

import android.os.Bundle
import co.uk.dranotix.ticketmastersdk.TicketmasterErrorHandler
import co.uk.dranotix.ticketmastersdk.TicketmasterSdk
import com.rendarex.common.base.BaseActivity2
import com.rendarex.data.helper.Preferences
import javax.inject.Inject

/**
 * Implements the TicketmasterErrorHandler callbacks with empty bodies, so any result or error reported back through
 * them is ignored here.
 */
class TicketmasterActivity: BaseActivity2(), TicketmasterErrorHandler {

    override fun authenticateError(errorMessage: String) {}

    override fun authenticated() {}

    override fun errorCallback(errorMessage: String) {}

    override fun eventsLoaded() {}

    @Inject
    lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.from(this).component().inject(this)
        launchTicketmasterLogin()
    }

    private fun launchTicketmasterLogin() {
        TicketmasterSdk.login(preferences.getUserEmail(), this, applicationContext)

        // The activity finishes in the same onCreate call that started the login, so it does not
        // remain as a screen of its own.
        finish()
    }

}
